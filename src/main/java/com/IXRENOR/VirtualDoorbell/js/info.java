/*
 * Builds the app's info screen as a Rhino script. Run as a Script, it binds the current window,
 * locks it to portrait and gives it a background image. It then creates a logo image view and
 * three labels and adds them to that window. A second instance of the same class, with functionId
 * 1, serves as the address label's click handler and opens the website. call routes each
 * invocation by functionId, and the variable metadata methods tell Rhino which top-level names to
 * declare before the body runs.
 */
package com.IXRENOR.VirtualDoorbell.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class info extends NativeFunction implements Script
{
	/**
	 * Boxed values passed as the numeric height, width, left, top and fontSize properties below.
	 * The logo spans top 30 to 196 (30 + 166), so the labels at 240, 380 and 410 stack beneath it.
	 */
	private static Integer logoHeight = new Integer(166);

	private static Integer logoWidth = new Integer(150);

	private static Integer logoLeft = new Integer(85);

	private static Integer logoTop = new Integer(30);

	private static Integer instructionsFontSize = new Integer(12);

	private static Integer instructionsTop = new Integer(240);

	private static Integer addressFontSize = new Integer(18);

	private static Integer addressTop = new Integer(380);

	private static Integer disclaimerFontSize = new Integer(14);

	private static Integer disclaimerTop = new Integer(410);

	/**
	 * Set on a click-handler instance to the script instance that registered it.
	 */
	private info parentInfo;

	private Object[] regExps;

	// 0 runs the script body, 1 is the address click handler
	private int functionId;

	/**
	 * initScript first declares the top-level variables reported by getParamAndVarCount and
	 * getParamOrVarName in the scope, so the later bind and setName calls find them.
	 */
	private static Object runScript(info self, Context cx, Scriptable s,
			Scriptable thisObj, Object[] args) {
		ScriptRuntime.initScript(self, thisObj, cx, s, false);

		// Stores Titanium.UI.currentWindow in the script's window variable; every later step on
		// the window reads it back by the same name, so this must come first.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, s, ""),
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, s, "Titanium"), "UI", cx, s), "currentWindow", cx, s), cx, s, "");

		// A one-element array holding Titanium.UI.PORTRAIT allows only portrait orientation.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, s, ""), "orientationModes", OptRuntime.newArrayLiteral(new Object[] { ScriptRuntime
						.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, s, "Titanium"), "UI", cx, s), "PORTRAIT", cx, s) }, null, 0, cx, s), cx);

		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, s, ""), "backgroundImage", "images/wood.jpg", cx);

		// getPropFunctionAndThis fetches createImageView and stashes its owner Titanium.UI, which
		// lastStoredScriptable reads back as the call's this. The two calls must stay adjacent so
		// no other lookup replaces the stored object. In each literal, the zero flags mark every
		// property as a plain value rather than a getter or setter.
		ScriptRuntime
				.setName(
						ScriptRuntime.bind(cx, s, "imgLogo"),
						OptRuntime
								.call1(
										ScriptRuntime
												.getPropFunctionAndThis(
														ScriptRuntime
																.getObjectProp(
																		ScriptRuntime
																				.name(
																						cx,
																						s,
																						"Titanium"),
																		"UI",
																		cx, s),
														"createImageView",
														cx, s),
										ScriptRuntime.lastStoredScriptable(cx),
										ScriptRuntime.newObjectLiteral(new Object[] {
										"image", "height", "width", "left",
												"top" }, new Object[] { "images/wwidlogo2.png", logoHeight, logoWidth, logoLeft, logoTop }, new int[] { 0, 0, 0, 0, 0 },
												cx, s), cx, s), cx, s,
						"imgLogo");

		// Instructions label 200 wide with automatic height, centered at top 240 with font size
		// 12.
		ScriptRuntime
				.setName(
						ScriptRuntime.bind(cx, s, "txtInstructions"),
						OptRuntime
								.call1(
										ScriptRuntime
												.getPropFunctionAndThis(
														ScriptRuntime
																.getObjectProp(
																		ScriptRuntime
																				.name(
																						cx,
																						s,
																						"Titanium"),
																		"UI",
																		cx, s),
														"createLabel", cx, s),
										ScriptRuntime.lastStoredScriptable(cx),
										ScriptRuntime.newObjectLiteral(new Object[] {
										"text", "height", "width", "color",
												"font", "textAlign", "top" },
										new Object[] { "Slide left and right to try different doorbells.\n\nUse the camera button to change the background image so that you can use the bell on your door!", "auto", "200", "", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize" }, new Object[] { instructionsFontSize }, new int[] { 0 }, cx, s), "center", instructionsTop }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, s),
										cx, s), cx, s, "txtInstructions");

		// Address label sized automatically to its text, centered at top 380 with font size 18;
		// the listener registered next makes it tappable.
		ScriptRuntime
				.setName(
						ScriptRuntime.bind(cx, s, "txtAddress"),
						OptRuntime
								.call1(
										ScriptRuntime
												.getPropFunctionAndThis(
														ScriptRuntime
																.getObjectProp(
																		ScriptRuntime
																				.name(
																						cx,
																						s,
																						"Titanium"),
																		"UI",
																		cx, s),
														"createLabel", cx, s),
										ScriptRuntime.lastStoredScriptable(cx),
										ScriptRuntime.newObjectLiteral(new Object[] {
										"text", "height", "width", "color",
												"font", "textAlign", "top" },
										new Object[] {
												"http://www.samplestudio.example",
												"auto",
												"auto",
												"",
												ScriptRuntime.newObjectLiteral(
														new Object[] { "fontSize" },
														new Object[] { addressFontSize },
														new int[] { 0 }, cx, s),
												"center", addressTop },
										new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, s),
										cx, s), cx, s, "txtAddress");

		// Tapping the address label opens the website
		Callable addListener = ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(cx, s, "txtAddress"), "addEventListener", cx,
				s);
		// This is the txtAddress object stored by the preceding getPropFunctionAndThis, used as
		// this for addEventListener.
		Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
		// The handler gets functionId 1, so call routes it to openWebsite, and it gets scope s as
		// its parent scope, which openWebsite uses to find Titanium.
		info clickHandler = new info(s, cx, 1);
		clickHandler.parentInfo = self;
		// Equivalent to txtAddress.addEventListener("click", clickHandler).
		OptRuntime.call2(addListener, listenerThis, "click", clickHandler, cx, s);

		// Disclaimer label, centered at top 410 with font size 14.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, s, "txtDisclaimer"),
						OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, s, "Titanium"), "UI", cx, s), "createLabel", cx, s),
										ScriptRuntime.lastStoredScriptable(cx),
										ScriptRuntime.newObjectLiteral(new Object[] {
										"text", "height", "width", "color", "font", "textAlign", "top" },
										new Object[] { "\u00ac\u00a92011 Sample Studio\nAll rights reserved.",
												"auto", "auto", "", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize" }, new Object[] { disclaimerFontSize }, new int[] { 0 }, cx, s), "center", disclaimerTop }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, s),
										cx, s), cx, s, "txtDisclaimer");

		// Children are added to the window in this order: logo, instructions, address, disclaimer.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, s, ""),
						"add", cx, s), ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.name(cx, s, "imgLogo"), cx, s);

		OptRuntime
				.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(
						cx, s, ""), "add", cx, s), ScriptRuntime
						.lastStoredScriptable(cx), ScriptRuntime.name(cx, s,
						"txtInstructions"), cx, s);

		OptRuntime
				.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(
						cx, s, ""), "add", cx, s), ScriptRuntime
						.lastStoredScriptable(cx), ScriptRuntime.name(cx, s,
						"txtAddress"), cx, s);
		// The result of the last add call becomes the script's return value.
		return OptRuntime
				.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(
						cx, s, ""), "add", cx, s), ScriptRuntime
						.lastStoredScriptable(cx), ScriptRuntime.name(cx, s,
						"txtDisclaimer"), cx, s);
	}

	/**
	 * Ignores thisObj and args. It resolves Titanium through the handler's parent scope, set at
	 * construction, rather than through the scope the event call passes in.
	 */
	private static Object openWebsite(info self, Context cx, Scriptable s,
			Scriptable thisObj, Object[] args) {
		Scriptable parentScope = self.getParentScope();

		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime
				.getObjectProp(
						ScriptRuntime.name(cx, parentScope, "Titanium"),
						"Platform", cx, parentScope), "openURL", cx, parentScope),
				ScriptRuntime.lastStoredScriptable(cx),
				"http://www.samplestudio.example", cx, parentScope);
		// Returning undefined mirrors a script function with no return value.
		return Undefined.instance;
	}

	/**
	 * Top-level script instance. No parent scope is set here; main and exec supply the scope at
	 * run time.
	 */
	public info() {
		functionId = 0;
	}

	/**
	 * Used for nested function instances; initScriptFunction ties the new function to scope s.
	 */
	public info(Scriptable s, Context cx, int id) {
		functionId = id;
		initFunction(cx, s);
	}

	private final void initFunction(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	/**
	 * Lets the script be started directly, with the command-line arguments passed through to
	 * TiScriptRunner.
	 */
	public static void main(String args[]) {
		TiScriptRunner.main(new info(), args);
	}

	/**
	 * If no top-level call is active, for example when a click event arrives, doTopCall sets one
	 * up and re-enters call, which then reaches the switch. Id 1 runs openWebsite; any other id
	 * runs runScript.
	 */
	public final Object call(Context cx, Scriptable s, Scriptable thisObj,
			Object[] args) {
		Object result = null;
		if (!ScriptRuntime.hasTopCall(cx)) {
			result = ScriptRuntime.doTopCall(this, cx, s, thisObj, args);
		} else {
			switch (functionId) {
			case 1:
				result = openWebsite(this, cx, s, thisObj, args);
				return result;
			default:
				result = runScript(this, cx, s, thisObj, args);
				return result;
			}
		}
		return result;
	}

	/**
	 * Script entry point: the scope also serves as this, and null args are fine because runScript
	 * never reads them.
	 */
	public final Object exec(Context cx, Scriptable scope) {
		return call(cx, scope, scope, null);
	}

	public String getEncodedSource() {
		String source = null;
		switch (functionId) {
		case 1:
			source = ""
					.substring(777, 844);
			break;
		default:
			source = ""
					.substring(0, 1166);
			break;
		}
		return source;
	}

	public String getFunctionName() {
		return "";
	}

	public int getLanguageVersion() {
		return 0;
	}

	/**
	 * The script declares five variables (the window and the four controls), while the handler
	 * declares none; initScript uses this count.
	 */
	public int getParamAndVarCount() {
		switch (functionId) {
		case 1:
			return 0;
		default:
			return 5;
		}
	}

	/**
	 * Neither function takes parameters; every slot counted above is a variable.
	 */
	public int getParamCount() {
		return 0;
	}

	/**
	 * Both branches return false, so initScript declares no variable as const.
	 */
	public boolean getParamOrVarConst(int paramOrVarIndex) {
		switch (functionId) {
		case 1:
			return false;
		default:
			return false;
		}
	}

	/**
	 * Indexes 0 to 4 name the window variable and the four controls bound in runScript. Any other
	 * index for the script falls through to the final return, and the handler has no names.
	 */
	public String getParamOrVarName(int paramOrVarIndex) {
		switch (functionId) {
		case 1:
			return null;
		default:
			switch (paramOrVarIndex) {
			case 0:
				return "";
			case 1:
				return "imgLogo";
			case 2:
				return "txtInstructions";
			case 3:
				return "txtAddress";
			case 4:
				return "txtDisclaimer";
			}
			return "";
		}
	}
}
