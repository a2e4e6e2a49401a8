/*
 * Presents the same device-type choice as a DialogFragment, so the system can recreate it and keep
 * joystickInfo through its arguments. onCreate restores joystickInfo and picks a frameless
 * translucent style. onCreateView builds a dark full-screen backdrop with a centered box holding a
 * title and two buttons sized from BaseActivity's screen size. onStart then makes the window
 * full-screen and dimmed, and stops outside touches from closing it. Picking a button starts
 * GamePadMappingActivity or RemoteMappingActivity and dismisses the fragment.
 */
package mobi.zendanix.sdk.control.utils;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.control.activity.BaseActivity;
import mobi.zendanix.sdk.control.activity.GamePadMappingActivity;
import mobi.zendanix.sdk.control.activity.RemoteMappingActivity;

/** 
 * @ClassName: MyCustomDialogFragment 
 * @Description: 选择设备类型的Dialog的Fragment类，以便在各种环境下能够使用。 
 *
 */
@SuppressLint("ValidFragment")
public class MyCustomDialogFragment extends DialogFragment {

	private String joystickInfo;
	/**
	 * Screen size copied from BaseActivity's statics in each onCreateView, so a recreated view
	 * takes the values current at that time.
	 */
	int width, height;
	Button gamePadButton, remoteButton;
	EditText etName;
	ResourceLoader resourceLoader;
    
    /**
     * Used by the system to recreate the fragment (e.g. on rotation); onCreate takes joystickInfo
     * back from the arguments.
     */
    public MyCustomDialogFragment() {
    	this(null);
    }

    /**
     * joystickInfo is also kept in the arguments, so a recreated fragment still has it. It is
     * passed, null or not, as the "joystickInfo" extra to whichever mapping activity is picked.
     */
    public MyCustomDialogFragment(String joystickInfo) {
    	super();
    	this.joystickInfo = joystickInfo;
    	Bundle args = new Bundle();
    	args.putString("joystickInfo", joystickInfo);
    	setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		width = BaseActivity.width;
		height = BaseActivity.height;
		resourceLoader = new ResourceLoader();
        
		RelativeLayout ll = new RelativeLayout(getActivity());
	    // Black backdrop at alpha 250 of 255, nearly opaque, filling the dialog window behind the
	    // box.
	    ll.setBackgroundColor(Color.parseColor("#000000"));
	    ll.getBackground().setAlpha(250);
	    FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		llp.gravity = Gravity.CENTER;
		ll.setLayoutParams(llp);
		
		LinearLayout dialogBox = new LinearLayout(getActivity());
		dialogBox.setBackground(ResourceLoader.getBitmapDrawable("xzsbkuang.png"));
		dialogBox.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
		llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Half the screen each way: 960 by 540 pixels on a 1920x1080 screen.
		llpt.height = height/2;
		llpt.width = width/2;
		dialogBox.setLayoutParams(llpt);
		
		LinearLayout llHead = new LinearLayout(getActivity());
		llHead.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams headW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1.1f);
		headW.gravity = Gravity.CENTER;
		llHead.setLayoutParams(headW);
		TextView textView = new TextView(getActivity());
		LinearLayout.LayoutParams textViewW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewW.gravity = Gravity.CENTER;
		textView.setLayoutParams(textViewW);
		textView.setText("请选择需要设置的设备类型");
		textView.setTextSize(45);
		llHead.addView(textView);
		
		LinearLayout llBody = new LinearLayout(getActivity());
		llBody.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams bodyW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 0, 4.0f);
		bodyW.gravity = Gravity.CENTER;
		llBody.setLayoutParams(bodyW);
		
		gamePadButton = new Button(getActivity());
		LinearLayout.LayoutParams llButtonw1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llButtonw1.gravity = Gravity.CENTER;
		// On a 1080-pixel screen integer division gives a 43-pixel margin and a 135-pixel height,
		// so the two buttons take 356 of the body's 424 pixels.
		llButtonw1.topMargin = height/25;
		llButtonw1.height = height/8;
		llButtonw1.width = width/3;
		gamePadButton.setLayoutParams(llButtonw1);
		// gamePadButton starts with the focused image and remoteButton with the unfocused one,
		// before any focus event arrives.
		gamePadButton.setBackground(ResourceLoader.getBitmapDrawable("anniu032.png"));
		gamePadButton.setText("手   柄");
		gamePadButton.setTextSize(40);
		gamePadButton.setTextColor(Color.parseColor("#F8F8F8"));
		
		remoteButton = new Button(getActivity());
		LinearLayout.LayoutParams llButtonw2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llButtonw2.gravity = Gravity.CENTER;
		llButtonw2.topMargin = height/25;
		llButtonw2.height = height/8;
		llButtonw2.width = width/3;
		remoteButton.setLayoutParams(llButtonw2);
		remoteButton.setBackground(ResourceLoader.getBitmapDrawable("anniu031.png"));
		remoteButton.setText("遥 控 器");
		remoteButton.setTextSize(40);
		remoteButton.setTextColor(Color.parseColor("#F8F8F8"));
		
		llBody.addView(gamePadButton);
		llBody.addView(remoteButton);
		
		dialogBox.addView(llHead);
		dialogBox.addView(llBody);
		
		ll.addView(dialogBox);
		
	    // gamePadButton opens GamePadMappingActivity and remoteButton opens
	    // RemoteMappingActivity.
	    gamePadButton.setOnClickListener(gamePadClickListener);
	    remoteButton.setOnClickListener(remoteClickListener);
	    gamePadButton.setOnFocusChangeListener(gamePadFocusListener);
	    remoteButton.setOnFocusChangeListener(remoteFocusListener);
		// Returns the backdrop rather than dialogBox; the layout rules above center the box inside
		// this root.
		return ll;
	}
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // getArguments is not null here, because both constructors end in setArguments; the value
        // is null only when joystickInfo was null.
        joystickInfo = getArguments().getString("joystickInfo");
        // Must run in onCreate, before the dialog is built, because a style set after that has no
        // effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }
	@Override
	public void onStart()
	{
		super.onStart();
		// Touches outside the box do not close the dialog; only a button or Back does.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Centers the dialog window on the screen.
        params.gravity = Gravity.CENTER;
        // FLAG_FULLSCREEN and FLAG_DIM_BEHIND are added to the window's flags; the translucent
        // theme sets no dim, and without FLAG_DIM_BEHIND the dim amount below has no effect.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Darkens whatever lies behind the window by half.
        params.dimAmount = 0.5f;
        getDialog().getWindow().setAttributes(params);
	}
	
	private View.OnClickListener remoteClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	// getActivity() must be non-null, so this works only while the fragment is attached;
	    	// the activity is started before dismiss removes the fragment.
	    	Intent intent = new Intent(getActivity(), RemoteMappingActivity.class);
			intent.putExtra("joystickInfo", joystickInfo);
			getActivity().startActivity(intent);
	    	dismiss();
	    }
	};
	
	private View.OnClickListener gamePadClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
            // Same steps as remoteClickListener, but opens GamePadMappingActivity.
            Intent intent = new Intent(getActivity(), GamePadMappingActivity.class);
			intent.putExtra("joystickInfo", joystickInfo);
			getActivity().startActivity(intent);
	    	dismiss();
	    }
	};
	
	private android.view.View.OnFocusChangeListener gamePadFocusListener = new android.view.View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus){
				// anniu032.png shows focus and anniu031.png its absence; each change reloads the
				// image through ResourceLoader.
				gamePadButton.setBackground(ResourceLoader.getBitmapDrawable("anniu032.png"));
			}else {
				gamePadButton.setBackground(ResourceLoader.getBitmapDrawable("anniu031.png"));
			}
		}
	};
	
	private android.view.View.OnFocusChangeListener remoteFocusListener = new android.view.View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus){
				// Same image swap, applied to remoteButton.
				remoteButton.setBackground(ResourceLoader.getBitmapDrawable("anniu032.png"));
			}else {
				remoteButton.setBackground(ResourceLoader.getBitmapDrawable("anniu031.png"));
			}
		}
	};
}
