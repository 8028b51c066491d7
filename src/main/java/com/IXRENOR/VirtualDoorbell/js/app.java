/*
 * Runs a single-screen doorbell app on the Titanium platform through the Rhino script runtime. One
 * class stands for both the top-level script and each nested function, and each instance picks its
 * behaviour by funcId. The top-level script sets shared globals in scope: screen size, the sounds
 * table, the windows and the views. It builds one scrollable page per doorbell, wires touch, click
 * and load listeners to instances with other ids, then opens the window and shows an instructions
 * dialog. Later handlers reach those globals only through their parent scope.
 */
package com.IXRENOR.VirtualDoorbell.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Node;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * A Rhino function and script in one: funcId 0 runs the top-level body, and ids 1 to 9 are the
 * nested functions created inside it. The call and metadata overrides all switch on funcId, so a
 * new function needs a case in each switch and in the id constructor.
 */
public class app extends NativeFunction implements Script
{
	/**
	 * Pixel sizes of the bell images, read into the sounds table. Each entry's height also decides
	 * where its page is placed vertically.
	 */
	private static Integer bell1Height=new Integer(352);
	private static Integer bell1Width=new Integer(150);
	private static Integer bell2Size=new Integer(250);
	private static Integer bell3Height=new Integer(360);
	private static Integer bell3Width=new Integer(145);
	private static Integer bell4Height=new Integer(300);
	private static Integer bell4Width=new Integer(110);
	private static Integer bell5Height=new Integer(328);
	private static Integer bell5Width=new Integer(183);
	private static Integer bell6Width=new Integer(176);
	/**
	 * Height of the ad web view at the bottom of the screen, also taken off the backdrop height,
	 * so the two stay in step.
	 */
	private static Integer adHeight=new Integer(48);
	/**
	 * Taken off the screen height before centring a bell, so bells sit a little above true centre.
	 */
	private static Integer bellTopMargin=new Integer(40);
	/**
	 * Divisor for centring: top = (screenHeight - bellTopMargin - height) / 2.
	 */
	private static Integer halfDivisor=new Integer(2);
	/**
	 * Space left under the scrollable view: its height is screenHeight minus this value.
	 */
	private static Integer scrollBottomInset=new Integer(100);
	/**
	 * Inset of the camera and info buttons from the top and the side edges; both buttons use
	 * buttonSize for height and width.
	 */
	private static Integer buttonMargin=new Integer(10);
	private static Integer buttonSize=new Integer(32);

	/**
	 * Top-level body. It binds each global in order, and later steps depend on that order: the
	 * loop reads sounds, and displayAd reads adUrl, adWebView and win, so all of these must be
	 * bound before they are used. Its result is whatever the dialog's show call returns.
	 */
	private static Object script(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Gets the scope ready for the script's top-level declarations before any name is bound.
		ScriptRuntime.initScript(app, thisObj, cx, scope, false);
		// Creates the declared functions first and registers them as function statements, so the
		// names playDownSound, playUpSound and displayAd can be resolved in scope when the loop
		// and the ad setup look them up. Each one keeps a link to this top-level instance.
		app playDownSoundFunction = new app(scope, cx, 1);
		playDownSoundFunction.outerApp = app;
		OptRuntime.initFunction(playDownSoundFunction, FunctionNode.FUNCTION_STATEMENT, scope, cx);
		app playUpSoundFunction = new app(scope, cx, 2);
		playUpSoundFunction.outerApp = app;
		OptRuntime.initFunction(playUpSoundFunction, FunctionNode.FUNCTION_STATEMENT, scope, cx);
		app displayAdFunction = new app(scope, cx, 8);
		displayAdFunction.outerApp = app;
		OptRuntime.initFunction(displayAdFunction, FunctionNode.FUNCTION_STATEMENT, scope, cx);
		// Reads the platform display size once; later layout works from these two globals and does
		// not read the display again.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "screenHeight"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope), cx, scope, "screenHeight");
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "screenWidth"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope), cx, scope, "screenWidth");
		// Six bell descriptions. An entry with a null upSound plays nothing on release, and an
		// empty selectedImage is passed as is to the button. The sixth entry reuses bell3Height
		// with its own width.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sounds"), OptRuntime.newArrayLiteral(new Object[]
		{
			ScriptRuntime.newObjectLiteral(new Object[]
			{
				"height",
				"width",
				"downSound",
				"upSound",
				"image",
				"selectedImage"
			}, new Object[]
			{
				bell1Height,
				bell1Width,
				"audio/ding.mp3",
				"audio/dong.mp3",
				"images/doorbell1.png",
				""
			}, new int[]
			{
				0,
				0,
				0,
				0,
				0,
				0
			}, cx, scope),
			ScriptRuntime.newObjectLiteral(new Object[]
			{
				"height",
				"width",
				"downSound",
				"upSound",
				"image",
				"selectedImage"
			}, new Object[]
			{
				bell2Size,
				bell2Size,
				"audio/bell.mp3",
				null,
				"images/doorbell2.png",
				""
			}, new int[]
			{
				0,
				0,
				0,
				0,
				0,
				0
			}, cx, scope),
			ScriptRuntime.newObjectLiteral(new Object[]
			{
				"height",
				"width",
				"downSound",
				"upSound",
				"image",
				"selectedImage"
			}, new Object[]
			{
				bell3Height,
				bell3Width,
				"audio/ding3.mp3",
				"audio/dong3.mp3",
				"images/doorbell3.png",
				""
			}, new int[]
			{
				0,
				0,
				0,
				0,
				0,
				0
			}, cx, scope),
			ScriptRuntime.newObjectLiteral(new Object[]
			{
				"height",
				"width",
				"downSound",
				"upSound",
				"image",
				"selectedImage"
			}, new Object[]
			{
				bell4Height,
				bell4Width,
				"audio/bigben.mp3",
				null,
				"images/doorbell4.png",
				""
			}, new int[]
			{
				0,
				0,
				0,
				0,
				0,
				0
			}, cx, scope),
			ScriptRuntime.newObjectLiteral(new Object[]
			{
				"height",
				"width",
				"downSound",
				"upSound",
				"image",
				"selectedImage"
			}, new Object[]
			{
				bell5Height,
				bell5Width,
				"audio/hangbell.mp3",
				null,
				"images/hangingbell.png",
				"images/hangingbell.png"
			}, new int[]
			{
				0,
				0,
				0,
				0,
				0,
				0
			}, cx, scope),
			ScriptRuntime.newObjectLiteral(new Object[]
			{
				"height",
				"width",
				"downSound",
				"upSound",
				"image",
				"selectedImage"
			}, new Object[]
			{
				bell3Height,
				bell6Width,
				"audio/ding2.mp3",
				"audio/dong2.mp3",
				"images/doorbell5.png",
				""
			}, new int[]
			{
				0,
				0,
				0,
				0,
				0,
				0
			}, cx, scope)
		}, null, 0, cx, scope), cx, scope, "sounds");
		// Full-screen main window with a wood texture as its background image.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
		{
			"fullscreen",
			"backgroundImage"
		}, new Object[]
		{
			Boolean.TRUE,
			"images/wood.jpg"
		}, new int[]
		{
			0,
			0
		}, cx, scope), cx, scope), cx, scope, "win");
		// Locks the main window to portrait, which the centring maths below relies on for its
		// screen height.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "win"), "orientationModes", OptRuntime.newArrayLiteral(new Object[]
		{
			ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "PORTRAIT", cx, scope)
		}, null, 0, cx, scope), cx);
		// The info window is created now, from its own script file, but only opened by the info
		// button handler.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "winInfo"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
		{
			"url"
		}, new Object[]
		{
			"info.js"
		}, new int[]
		{
			0
		}, cx, scope), cx, scope), cx, scope, "winInfo");
		// Backdrop image view that fills the screen above the ad strip, for example 800 - 48 = 752
		// high. The camera handlers later replace or clear its image.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "bgView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
		{
			"top",
			"left",
			"height",
			"width"
		}, new Object[]
		{
			OptRuntime.zeroObj,
			OptRuntime.zeroObj,
			OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "screenHeight")) - ScriptRuntime.toNumber(adHeight)),
			ScriptRuntime.name(cx, scope, "screenWidth")
		}, new int[]
		{
			0,
			0,
			0,
			0
		}, cx, scope), cx, scope), cx, scope, "bgView");
		// Starts empty; the loop pushes one page view per sounds entry, in table order.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "buttonViews"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope), cx, scope, "buttonViews");
		// one scroll page per entry in sounds
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, ""), OptRuntime.zeroObj, cx, scope, "");
		// The loop counter is a global that starts at zero and runs up to sounds.length, so there
		// are six passes for the six entries.
		while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, scope, ""), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "sounds"), "length", cx, scope)))
		{
			// Page container sized like the bell. For example, with screenHeight 800 and bell 1
			// (height 352), top = (800 - 40 - 352) / 2 = 204.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "vwBell"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
			{
				"top",
				"width",
				"height"
			}, new Object[]
			{
				OptRuntime.wrapDouble((ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "screenHeight"))
					- ScriptRuntime.toNumber(bellTopMargin)
					- ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "sounds"), ScriptRuntime.name(cx, scope, ""), cx, scope), "height", cx, scope))) / ScriptRuntime.toNumber(halfDivisor)),
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "sounds"), ScriptRuntime.name(cx, scope, ""), cx, scope), "width", cx, scope),
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "sounds"), ScriptRuntime.name(cx, scope, ""), cx, scope), "height", cx, scope)
			}, new int[]
			{
				0,
				0,
				0
			}, cx, scope), cx, scope), cx, scope, "vwBell");
			// The button carries downSound and upSound as custom properties, so the shared touch
			// handlers can read the right file from event.source and need no index.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "btnBell"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
			{
				"backgroundImage",
				"backgroundSelectedImage",
				"canScale",
				"width",
				"height",
				"downSound",
				"upSound"
			}, new Object[]
			{
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "sounds"), ScriptRuntime.name(cx, scope, ""), cx, scope), "image", cx, scope),
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "sounds"), ScriptRuntime.name(cx, scope, ""), cx, scope), "selectedImage", cx, scope),
				Boolean.TRUE,
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "sounds"), ScriptRuntime.name(cx, scope, ""), cx, scope), "width", cx, scope),
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "sounds"), ScriptRuntime.name(cx, scope, ""), cx, scope), "height", cx, scope),
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "sounds"), ScriptRuntime.name(cx, scope, ""), cx, scope), "downSound", cx, scope),
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "sounds"), ScriptRuntime.name(cx, scope, ""), cx, scope), "upSound", cx, scope)
			}, new int[]
			{
				0,
				0,
				0,
				0,
				0,
				0,
				0
			}, cx, scope), cx, scope), cx, scope, "btnBell");
			// Press plays downSound and release plays upSound; the same two function objects serve
			// every bell.
			OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "btnBell"), "addEventListener", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "touchstart", ScriptRuntime.name(cx, scope, "playDownSound"), cx, scope);
			OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "btnBell"), "addEventListener", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "touchend", ScriptRuntime.name(cx, scope, "playUpSound"), cx, scope);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "vwBell"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "btnBell"), cx, scope);
			// The page order in buttonViews matches the order of sounds, so swiping moves through
			// the bells in table order.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "buttonViews"), "push", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "vwBell"), cx, scope);
			// Post-increments the global loop counter in place; without this step the loop would
			// never end.
			ScriptRuntime.nameIncrDecr(scope, "", cx, Node.POST_FLAG);
		}

		// Pager over all the bell pages, with a paging control shown; it covers the top of the
		// screen and leaves scrollBottomInset free below.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "scrlButtons"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createScrollableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
		{
			"views",
			"top",
			"left",
			"height",
			"width",
			"showPagingControl"
		}, new Object[]
		{
			ScriptRuntime.name(cx, scope, "buttonViews"),
			OptRuntime.zeroObj,
			OptRuntime.zeroObj,
			OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "screenHeight")) - ScriptRuntime.toNumber(scrollBottomInset)),
			ScriptRuntime.name(cx, scope, "screenWidth"),
			Boolean.TRUE
		}, new int[]
		{
			0,
			0,
			0,
			0,
			0,
			0
		}, cx, scope), cx, scope), cx, scope, "scrlButtons");
		// Camera button in the top-right corner, 10 px from the edges and 32 px square.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "btnCamera"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
		{
			"backgroundImage",
			"canScale",
			"top",
			"right",
			"height",
			"width"
		}, new Object[]
		{
			"images/camera.png",
			Boolean.TRUE,
			buttonMargin,
			buttonMargin,
			buttonSize,
			buttonSize
		}, new int[]
		{
			0,
			0,
			0,
			0,
			0,
			0
		}, cx, scope), cx, scope), cx, scope, "btnCamera");
		// The listener is looked up first so that lastStoredScriptable holds the button as the
		// this-object for the addEventListener call.
		Callable cameraAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "btnCamera"), "addEventListener", cx, scope);
		Scriptable cameraButton = ScriptRuntime.lastStoredScriptable(cx);
		// The click handler is a function expression with id 3; it is not bound to any name in
		// scope.
		app cameraClickFunction = new app(scope, cx, 3);
		cameraClickFunction.outerApp = app;
		OptRuntime.call2(cameraAddListener, cameraButton, "click", cameraClickFunction, cx, scope);
		// Info button, mirroring the camera button in the top-left corner.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "btnInfo"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
		{
			"backgroundImage",
			"canScale",
			"top",
			"left",
			"height",
			"width"
		}, new Object[]
		{
			"images/info.png",
			Boolean.TRUE,
			buttonMargin,
			buttonMargin,
			buttonSize,
			buttonSize
		}, new int[]
		{
			0,
			0,
			0,
			0,
			0,
			0
		}, cx, scope), cx, scope), cx, scope, "btnInfo");
		Callable infoAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "btnInfo"), "addEventListener", cx, scope);
		Scriptable infoButton = ScriptRuntime.lastStoredScriptable(cx);
		// The click handler (id 7) opens the info window created earlier.
		app infoClickFunction = new app(scope, cx, 7);
		infoClickFunction.outerApp = app;
		OptRuntime.call2(infoAddListener, infoButton, "click", infoClickFunction, cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "adUrl"), "http://ads.example/doorbell.html", cx, scope, "adUrl");
		// Starts out null so the first displayAd call has no old web view to remove.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "adWebView"), null, cx, scope, "adWebView");
		// Adds the ad web view to the window before the backdrop, pager and buttons are added.
		OptRuntime.callName0("displayAd", cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "bgView"), cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "scrlButtons"), cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "btnCamera"), cx, scope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "btnInfo"), cx, scope);
		// The window is opened only after all children have been added.
		OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "win"), "open", cx, scope);
		// A one-button instructions dialog, shown each time the script runs.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "instructions"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createAlertDialog", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
		{
			"title",
			"message",
			"buttonNames"
		}, new Object[]
		{
			"Instructions",
			"Slide left and right to select different doorbells.  \n\nClick the camera icon to take a custom image to use as your backdrop!",
			OptRuntime.newArrayLiteral(new Object[]
			{
				"Let's Go!"
			}, null, 0, cx, scope)
		}, new int[]
		{
			0,
			0,
			0
		}, cx, scope), cx, scope), cx, scope, "instructions");
		return OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "instructions"), "show", cx, scope);
	}

	/**
	 * Touch-start handler shared by all bells. It reads downSound from the touched button and
	 * plays it with a new sound object each time.
	 */
	private static Object playDownSound(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = app.getParentScope();
		// Pads a missing first argument so that index 0 exists when the handler is called with no
		// arguments.
		Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		Object downSound = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "source", cx, parentScope), "downSound", cx, parentScope);
		// Skips bells whose sound is null or undefined; in the table every bell has a downSound.
		if (downSound != null && downSound != Undefined.instance)
		{
			// The property is read again here instead of reusing downSound; both reads come from
			// the same event source.
			OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Media", cx, parentScope), "createSound", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
			{
				"url"
			}, new Object[]
			{
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "source", cx, parentScope), "downSound", cx, parentScope)
			}, new int[]
			{
				0
			}, cx, parentScope), cx, parentScope), "play", cx, parentScope);
		}

		return Undefined.instance;
	}

	/**
	 * Touch-end counterpart of playDownSound; it plays upSound the same way.
	 */
	private static Object playUpSound(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = app.getParentScope();
		Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		Object upSound = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "source", cx, parentScope), "upSound", cx, parentScope);
		// Bells 2, 4 and 5 have a null upSound, so on release they play nothing.
		if (upSound != null && upSound != Undefined.instance)
		{
			OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Media", cx, parentScope), "createSound", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
			{
				"url"
			}, new Object[]
			{
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "source", cx, parentScope), "upSound", cx, parentScope)
			}, new int[]
			{
				0
			}, cx, parentScope), cx, parentScope), "play", cx, parentScope);
		}

		return Undefined.instance;
	}

	/**
	 * Camera click handler. It opens the camera for photos only, saved to the gallery and with
	 * editing allowed, and passes three callbacks.
	 */
	private static Object onCameraClick(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable activation;
		// Needs its own activation because the three callbacks below are created with it as their
		// parent scope. The finally block must pop it again, even when showCamera throws.
		activation = ScriptRuntime.createFunctionActivation(app, app.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, activation);
		try
		{
			Callable showCamera = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "Media", cx, activation), "showCamera", cx, activation);
			Scriptable media = ScriptRuntime.lastStoredScriptable(cx);
			Object[] optionNames = new Object[]
			{
				"success",
				"cancel",
				"error",
				"saveToPhotoGallery",
				"allowEditing",
				"mediaTypes"
			};
			Object[] optionValues = new Object[6];
			// Callbacks 4, 5 and 6 are created fresh on every click. They inherit the top-level
			// instance through outerApp, not through this handler.
			app successFunction = new app(activation, cx, 4);
			successFunction.outerApp = app.outerApp;
			optionValues[0] = successFunction;
			app cancelFunction = new app(activation, cx, 5);
			cancelFunction.outerApp = app.outerApp;
			optionValues[1] = cancelFunction;
			app errorFunction = new app(activation, cx, 6);
			errorFunction.outerApp = app.outerApp;
			optionValues[2] = errorFunction;
			optionValues[3] = Boolean.TRUE;
			optionValues[4] = Boolean.TRUE;
			optionValues[5] = OptRuntime.newArrayLiteral(new Object[]
			{
				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "Media", cx, activation), "MEDIA_TYPE_PHOTO", cx, activation)
			}, null, 0, cx, activation);
			// optionValues follows the order of optionNames entry by entry, so the two arrays must
			// be changed together.
			OptRuntime.call1(showCamera, media, ScriptRuntime.newObjectLiteral(optionNames, optionValues, new int[]
			{
				0,
				0,
				0,
				0,
				0,
				0
			}, cx, activation), cx, activation);
			return Undefined.instance;
		}

		finally
		{
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Success callback: sets the captured photo from event.media as the backdrop image.
	 */
	private static Object onCameraSuccess(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = app.getParentScope();
		Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// cropRect is read but its value is not used
		ScriptRuntime.getObjectProp(event, "cropRect", cx, parentScope);
		// Resolves bgView through the scope chain back to the global bound by the top-level
		// script.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "bgView"), "image", ScriptRuntime.getObjectProp(event, "media", cx, parentScope), cx);
		return Undefined.instance;
	}

	/**
	 * Cancel callback: clears the backdrop by setting its image to null, so a photo chosen earlier
	 * is removed even though this capture was only cancelled.
	 */
	private static Object onCameraCancel(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = app.getParentScope();
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "bgView"), "image", null, cx);
		return Undefined.instance;
	}

	/**
	 * Error callback: ignores its argument and returns undefined, so a failed capture leaves the
	 * backdrop unchanged.
	 */
	private static Object onCameraError(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		return Undefined.instance;
	}

	/**
	 * Info click handler: opens the info window. It is created once, so each click reopens that
	 * same window object.
	 */
	private static Object onInfoClick(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = app.getParentScope();
		OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "winInfo"), "open", cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Builds or rebuilds the ad strip. It removes any previous web view, creates a new one for
	 * adUrl at the bottom (48 high, full width), adds it to win and listens for its load events.
	 */
	private static Object displayAd(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable activation;
		activation = ScriptRuntime.createFunctionActivation(app, app.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, activation);
		try
		{
			// numLoads is local to this activation, so each rebuild starts a fresh count that only
			// this call's load handler sees.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "numLoads"), OptRuntime.zeroObj, cx, activation, "numLoads");
			// Truthiness test: false on the first call, when adWebView is still null, and true on
			// later calls.
			if (ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "adWebView")))
			{
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "remove", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "adWebView"), cx, activation);
			}

			// adWebView is not declared in this function, so the binding resolves to the global
			// and replaces it, which the next call needs in order to remove this view.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "adWebView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "createWebView", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]
			{
				"url",
				"height",
				"bottom",
				"left",
				"right"
			}, new Object[]
			{
				ScriptRuntime.name(cx, activation, "adUrl"),
				adHeight,
				OptRuntime.zeroObj,
				OptRuntime.zeroObj,
				OptRuntime.zeroObj
			}, new int[]
			{
				0,
				0,
				0,
				0,
				0
			}, cx, activation), cx, activation), cx, activation, "adWebView");
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "adWebView"), cx, activation);
			Callable adAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "adWebView"), "addEventListener", cx, activation);
			Scriptable adView = ScriptRuntime.lastStoredScriptable(cx);
			// The load handler's parent scope is this activation, so its numLoads counter is the
			// one set to zero above.
			app adLoadFunction = new app(activation, cx, 9);
			adLoadFunction.outerApp = app.outerApp;
			OptRuntime.call2(adAddListener, adView, "load", adLoadFunction, cx, activation);
			return Undefined.instance;
		}

		finally
		{
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Load handler for the ad view. It counts loads in the numLoads of the displayAd activation
	 * that created it.
	 */
	private static Object onAdLoad(app app, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = app.getParentScope();
		Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// Increments numLoads found in the parent activation. The first load brings it to 1 and
		// the test below fails; a second load makes it 2, so the URL opens and a fresh ad is built
		// with its own count.
		ScriptRuntime.nameIncrDecr(parentScope, "numLoads", cx, Node.POST_FLAG);
		Object numLoads = ScriptRuntime.name(cx, parentScope, "numLoads");
		// after the first load, a further load opens the URL externally and reloads the ad
		if (ScriptRuntime.cmp_LT(OptRuntime.oneObj, numLoads))
		{
			// Passes the URL reported by the load event to the platform, then rebuilds the ad
			// view.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "openURL", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(event, "url", cx, parentScope), cx, parentScope);
			OptRuntime.callName0("displayAd", cx, parentScope);
		}

		return Undefined.instance;
	}

	/**
	 * Top-level instance, funcId 0, used by main; call sends it to the script body.
	 */
	public app()
	{
		funcId = 0;
	}

	/**
	 * Nested-function instance. The id fixes which body call runs. Ids other than 2 to 9 fall to
	 * the default branch, which runs the same init as id 1.
	 */
	public app(Scriptable scope, Context cx, int id)
	{
		funcId = id;
		// Every init branch does the same thing, initScriptFunction with the given scope; only the
		// id stored above tells the functions apart.
		switch (id)
		{
			case 2 :
				initPlayUpSound(cx, scope);
				return;
			case 3 :
				initCameraClick(cx, scope);
				return;
			case 4 :
				initCameraSuccess(cx, scope);
				return;
			case 5 :
				initCameraCancel(cx, scope);
				return;
			case 6 :
				initCameraError(cx, scope);
				return;
			case 7 :
				initInfoClick(cx, scope);
				return;
			case 8 :
				initDisplayAd(cx, scope);
				return;
			case 9 :
				initAdLoad(cx, scope);
				return;
			default :
				initPlayDownSound(cx, scope);
				return;
		}
	}

	private final void initPlayDownSound(Context cx, Scriptable scope)
	{
		this.initScriptFunction(cx, scope);
	}

	private final void initPlayUpSound(Context cx, Scriptable scope)
	{
		this.initScriptFunction(cx, scope);
	}

	private final void initCameraClick(Context cx, Scriptable scope)
	{
		this.initScriptFunction(cx, scope);
	}

	private final void initCameraSuccess(Context cx, Scriptable scope)
	{
		this.initScriptFunction(cx, scope);
	}

	private final void initCameraCancel(Context cx, Scriptable scope)
	{
		this.initScriptFunction(cx, scope);
	}

	private final void initCameraError(Context cx, Scriptable scope)
	{
		this.initScriptFunction(cx, scope);
	}

	private final void initInfoClick(Context cx, Scriptable scope)
	{
		this.initScriptFunction(cx, scope);
	}

	private final void initDisplayAd(Context cx, Scriptable scope)
	{
		this.initScriptFunction(cx, scope);
	}

	private final void initAdLoad(Context cx, Scriptable scope)
	{
		this.initScriptFunction(cx, scope);
	}

	/**
	 * Entry point: hands the top-level instance to the Titanium script runner together with the
	 * command-line arguments.
	 */
	public static void main(String[] args)
	{
		TiScriptRunner.main(new app(), args);
	}

	/**
	 * Dispatches on funcId to the matching static body, passing this instance so the body can
	 * reach its parent scope and outerApp.
	 */
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Object result;
		// Without a top-level call on this context, doTopCall sets one up and calls back into this
		// method, which then takes the dispatch branch.
		if (!ScriptRuntime.hasTopCall(cx))
		{
			result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		else
		{
			// Ids 1 to 9 pick a nested body; 0, and any id not listed, run the top-level script.
			switch (funcId)
			{
				case 1 :
				{
					result = playDownSound(this, cx, scope, thisObj, args);
					break;
				}
				case 2:
				{
					result = playUpSound(this, cx, scope, thisObj, args);
		    		break;
				}
		    	case 3:
		    	{
					result = onCameraClick(this, cx, scope, thisObj, args);
					break;
				}
				case 4:
				{
					result = onCameraSuccess(this, cx, scope, thisObj, args);
					break;
				}
				case 5:
				{
					result = onCameraCancel(this, cx, scope, thisObj, args);
					break;
				}
				case 6:
				{
					result = onCameraError(this, cx, scope, thisObj, args);
					break;
				}
				case 7:
				{
					result = onInfoClick(this, cx, scope, thisObj, args);
					break;
				}
				case 8:
				{
					result = displayAd(this, cx, scope, thisObj, args);
					break;
				}
				case 9:
				{
					result = onAdLoad(this, cx, scope, thisObj, args);
					break;
				}
				default:
				{
					result = script(this, cx, scope, thisObj, args);
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Runs as a script with scope as both the scope and the this-object, and with no arguments.
	 */
	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		return call(cx, scope, scope, null);
	}

	@Override
	public String getEncodedSource()
	{
		String source;
		switch (this.funcId)
		{
			case 1 :
				source = ""
					.substring(1388, 1537);
				break;
			case 2 :
				source = ""
					.substring(1539, 1682);
				break;
			case 3 :
				source = ""
					.substring(2703, 2990);
				break;
			case 4 :
				source = ""
					.substring(2755, 2835);
				break;
			case 5 :
				source = ""
					.substring(2846, 2873);
				break;
			case 6:
				source = ""
					.substring(2883, 2897);
				break;
			case 7:
				source = ""
					.substring(3166, 3196);
				break;
			case 8:
				source = ""
					.substring(3285, 3641);
				break;
			case 9:
				source = ""
					.substring(3535, 3636);
				break;
			default:
				source = ""
					.substring(0, 4005);
				break;
		}

		return source;
	}

	/**
	 * Only the three function statements (ids 1, 2, 8) return a name; the expression handlers and
	 * the top level return an empty name.
	 */
	@Override
	public String getFunctionName()
	{
		String name;
		switch (this.funcId)
		{
			case 1 :
				name = "playDownSound";
				break;
			case 2 :
				name = "playUpSound";
				break;
			case 3:
				name = "";
				break;
			case 4:
				name = "";
				break;
			case 5:
				name = "";
				break;
			case 6:
				name = "";
				break;
			case 7:
				name = "";
				break;
			case 8:
				name = "displayAd";
				break;
			case 9:
				name = "";
				break;
			default:
				name = "";
				break;
		}

		return name;
	}

	/**
	 * Reports language version 0 for every id.
	 */
	@Override
	public int getLanguageVersion()
	{
		return 0;
	}

	/**
	 * Count of parameters and locals per id: the top level has 18 (its globals), displayAd has 1
	 * (numLoads) and the success callback has 2 (event, cropRect).
	 */
	@Override
	public int getParamAndVarCount()
	{
		int count;
		switch (this.funcId)
		{
			case 1 :
				count = 2;
				break;
			case 2 :
				count = 2;
				break;
			case 3 :
				count = 1;
				break;
			case 4:
				count = 2;
				break;
			case 5:
				count = 0;
				break;
			case 6:
				count = 1;
				break;
			case 7:
				count = 1;
				break;
			case 8:
				count = 1;
				break;
			case 9:
				count = 1;
				break;
			default:
				count = 18;
				break;
		}

		return count;
	}

	/**
	 * Declared parameter counts: 1 for the event-taking handlers, 0 for the cancel callback, for
	 * displayAd and for the top level.
	 */
	@Override
	public int getParamCount()
	{
		int count;
		switch (this.funcId)
		{
			case 1 :
				count = 1;
				break;
			case 2 :
				count = 1;
				break;
			case 3:
				count = 1;
				break;
			case 4:
				count = 1;
				break;
			case 5:
				count = 0;
				break;
			case 6:
				count = 1;
				break;
			case 7:
				count = 1;
				break;
			case 8:
				count = 0;
				break;
			case 9:
				count = 1;
				break;
			default:
				count = 0;
				break;
		}

		return count;
	}

	/**
	 * Returns false for every id and index.
	 */
	@Override
	public boolean getParamOrVarConst(int i)
	{
		boolean isConst;
		switch (this.funcId)
		{
			case 1 :
				isConst = false;
				break;
			case 2 :
				isConst = false;
				break;
			case 3 :
				isConst = false;
				break;
			case 4:
				isConst = false;
				break;
			case 5:
				isConst = false;
				break;
			case 6:
				isConst = false;
				break;
			case 7:
				isConst = false;
				break;
			case 8:
				isConst = false;
				break;
			case 9:
				isConst = false;
				break;
			default:
				isConst = false;
				break;
		}

		return isConst;
	}

	/**
	 * Names by index; for the top level, index 0 and any index outside 1 to 17 map to
	 * screenHeight, and the other indexes follow the order the globals are declared in.
	 */
	@Override
	public String getParamOrVarName(int i)
	{
		String name;
		switch (this.funcId)
		{
			case 1 :
				switch (i)
				{
					case 1 :
						name = "";
						break;
					default:
						name = "";
						break;
				}

				break;
			case 2 :
				switch (i)
				{
					case 1 :
						name = "";
						break;
					default:
						name = "";
						break;
				}

				break;
			case 3:
				name = "";
				break;
			case 4:
				switch (i)
				{
					case 1 :
						name = "cropRect";
						break;
					default:
						name = "event";
						break;
				}

				break;
			case 5:
				name = null;
				break;
			case 6:
				name = "error";
				break;
			case 7:
				name = "";
				break;
			case 8:
				name = "numLoads";
				break;
			case 9:
				name = "";
				break;
			default:
				switch (i)
				{
					case 1 :
						name = "screenWidth";
						break;
					case 2 :
						name = "sounds";
						break;
					case 3 :
						name = "win";
						break;
					case 4 :
						name = "winInfo";
						break;
					case 5 :
						name = "bgView";
						break;
					case 6 :
						name = "playDownSound";
						break;
					case 7 :
						name = "playUpSound";
						break;
					case 8 :
						name = "buttonViews";
						break;
					case 9 :
						name = "vwBell";
						break;
					case 10:
						name = "btnBell";
						break;
					case 11:
						name = "scrlButtons";
						break;
					case 12:
						name = "btnCamera";
						break;
					case 13:
						name = "btnInfo";
						break;
					case 14:
						name = "adUrl";
						break;
					case 15:
						name = "adWebView";
						break;
					case 16:
						name = "displayAd";
						break;
					case 17:
						name = "instructions";
						break;
					default:
						name = "screenHeight";
						break;
				}

				break;
		}

		return name;
	}

	/**
	 * The top-level instance. Direct children get it from script, and grandchildren copy it from
	 * their creator's outerApp.
	 */
	private app outerApp;

	private Object[] regExps;

	/**
	 * Selects the body for call and the metadata returned by the getters; it is set once in a
	 * constructor.
	 */
	private int funcId;
}
