// Stand-in for the Titanium runtime (not the real runtime): a scrollable view that shows one page of its views at
// a time; a horizontal drag moves to the next or previous page, and the paging control shows which.
package ti.modules.titanium.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.titanium.TiContext;
import org.mozilla.javascript.Scriptable;

public class ScrollableViewProxy extends ViewProxy
{
	public ScrollableViewProxy(TiContext context, Scriptable options) {
		super(context, new Pager(context.getActivity()), options);
	}

	@Override
	protected void apply(String name, Object value) {
		Pager pager = (Pager) view;
		if (name.equals("views")) {
			pager.setPages((List<?>) value);
		} else if (name.equals("showPagingControl")) {
			pager.pagingControl.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
		} else {
			super.apply(name, value);
		}
	}

	private static final class Pager extends FrameLayout
	{
		private final ArrayList<View> pages = new ArrayList<View>();
		private final TextView pagingControl;
		private final int touchSlop;
		private int currentPage;
		private float downX;

		Pager(Context context) {
			super(context);
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			pagingControl = new TextView(context);
			pagingControl.setVisibility(GONE);
			addView(pagingControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}

		void setPages(List<?> views) {
			for (View page : pages) {
				removeView(page);
			}
			pages.clear();
			for (Object view : views) {
				View page = ((ViewProxy) view).view;
				pages.add(page);
				addView(page, getChildCount() - 1);
			}
			showPage(0);
		}

		void showPage(int page) {
			currentPage = Math.max(0, Math.min(page, pages.size() - 1));
			StringBuilder dots = new StringBuilder();
			for (int i = 0; i < pages.size(); i++) {
				pages.get(i).setVisibility(i == currentPage ? VISIBLE : GONE);
				dots.append(i == currentPage ? '\u25CF' : '\u25CB');
			}
			pagingControl.setText(dots);
		}

		// a drag past the touch slop is taken from the page's views; a tap reaches them
		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			return dragged(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			dragged(event);
			return true;
		}

		private boolean dragged(MotionEvent event) {
			float distance = event.getX() - downX;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				return false;
			case MotionEvent.ACTION_UP:
				if (Math.abs(distance) > touchSlop) {
					// A page change fires no event back to the script in this stub, unlike
					// Titanium's ScrollableView, which fires scroll with the new currentPage.
					showPage(distance < 0 ? currentPage + 1 : currentPage - 1);
				}
				return false;
			default:
				return Math.abs(distance) > touchSlop;
			}
		}
	}
}
