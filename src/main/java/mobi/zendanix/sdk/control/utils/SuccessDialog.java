/*
 * Builds, in code, a full-screen dialog that says the settings were saved and offers two buttons:
 * one finishes only the current mapping activity, the other also finishes ChoiceActivity and
 * FirstActivity. The constructor stores a state in the fragment arguments, and onCreate reads it
 * back, so closeAll and closeCurrent pick GamePadMappingActivity when state is 1 and
 * RemoteMappingActivity otherwise. onCreateView sizes every view from the static screen width and
 * height in BaseActivity, and onStart then adjusts the dialog window. Focus listeners swap each
 * button's background image as focus moves between them.
 */
package mobi.zendanix.sdk.control.utils;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.control.activity.BaseActivity;
import mobi.zendanix.sdk.control.activity.ChoiceActivity;
import mobi.zendanix.sdk.control.activity.FirstActivity;
import mobi.zendanix.sdk.control.activity.GamePadMappingActivity;
import mobi.zendanix.sdk.control.activity.RemoteMappingActivity;

//保存文件对话框提示
@SuppressLint("ValidFragment")
public class SuccessDialog extends DialogFragment {
	
	EditText etName;
	Button otherDeviceButton,enterGameButton;
	int width;
	int height;
	/**
	 * A value of 1 selects GamePadMappingActivity in closeAll and closeCurrent; any other value
	 * selects RemoteMappingActivity.
	 */
	int state;//当前界面的状体，不同的界面，对话框的弹回就不同
	ResourceLoader resourceLoader;
	
	/**
	 * The state goes both into the field and into the arguments bundle, and onCreate overwrites
	 * the field from the bundle, so the bundle copy is the one that counts.
	 */
	public SuccessDialog(int state){
		this.state = state; 
		Bundle args = new Bundle();
		args.putInt("state", state);
		setArguments(args);
	}
	//重建时（如旋转屏幕）系统调用此空构造，state 在 onCreate 中从参数取回
	public SuccessDialog(){
		// Passing 0 through the main constructor also sets an arguments bundle, so getArguments in
		// onCreate is non-null even when the caller gives no arguments.
		this(0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
			// These static sizes must be set before the dialog is shown; if they are still 0,
			// every size below works out to 0.
			width = BaseActivity.width ;
		   height = BaseActivity.height ;
		resourceLoader = new ResourceLoader();
		
		//外层布局
		RelativeLayout ll = new RelativeLayout(getActivity());
        ll.setBackgroundColor(Color.parseColor("#000000"));
        // An alpha of 250 out of 255 leaves the black backdrop almost opaque.
        ll.getBackground().setAlpha(250);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        llp.gravity = Gravity.CENTER;
        ll.setLayoutParams(llp);

		//窗体
	     LinearLayout dialogBox = new LinearLayout(getActivity());
	     dialogBox.setBackground(ResourceLoader.getBitmapDrawable("xzsbkuang.png"));
	     dialogBox.setOrientation(LinearLayout.VERTICAL);
	     RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	     llpt.addRule(RelativeLayout.CENTER_IN_PARENT);	
	     llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
	     // The box takes half the screen in each direction; on a 1920x1080 screen it is 960 wide
	     // and 540 high.
	     llpt.height = height / 2;
	     llpt.width = width / 2;
	     dialogBox.setLayoutParams(llpt);
       
	     //上部分
	     LinearLayout llHead = new LinearLayout(getActivity());
	     llHead.setOrientation(LinearLayout.HORIZONTAL);

	     // A height of 0 with weight 1.1, against the body's 4.0, splits the box's height: the
	     // head gets 1.1/5.1 (about 22%) and the body 4.0/5.1 (about 78%).
	     LinearLayout.LayoutParams headW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,0,1.1f);
	     headW.gravity = Gravity.CENTER;
	     llHead.setLayoutParams(headW);
	    
	     TextView textView = new TextView(getActivity());
	     LinearLayout.LayoutParams textViewW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	     textViewW.gravity = Gravity.CENTER;
	     textView.setLayoutParams(textViewW);
	     textView.setText("设置已保存");
	     textView.setTextSize(45);

	     llHead.addView(textView);
	     
	    //下部分
	     LinearLayout llBody = new LinearLayout(getActivity());
	     llBody.setOrientation(LinearLayout.VERTICAL);
	     LinearLayout.LayoutParams bodyW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,0,4.0f);
	     bodyW.gravity = Gravity.CENTER;
	     llBody.setLayoutParams(bodyW);
	     
	     otherDeviceButton = new Button(getActivity());
	     LinearLayout.LayoutParams llButtonw1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	     llButtonw1.gravity = Gravity.CENTER;
	     // Each button is an eighth of the screen high and a third wide, with a gap of 1/25 of the
	     // height above it. On a 1080-high screen that gives 135 px and 43 px, because integer
	     // division drops the 0.2.
	     llButtonw1.topMargin = height / 25;
	     llButtonw1.height = height / 8;
	     llButtonw1.width  = width / 3;
	     otherDeviceButton.setLayoutParams(llButtonw1);
	     // otherDeviceButton starts with the focused image (anniu032) and enterGameButton with the
	     // unfocused one, until the first focus change swaps them.
	     otherDeviceButton.setBackground(resourceLoader.getBitmapDrawable("anniu032.png"));
	     otherDeviceButton.setText("设置其它设备");
	     otherDeviceButton.setTextSize(40);
	     otherDeviceButton.setTextColor(Color.parseColor("#F8F8F8"));
		
	     enterGameButton = new Button(getActivity());
	     LinearLayout.LayoutParams llButtonw2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	     llButtonw2.gravity = Gravity.CENTER;
	     llButtonw2.topMargin = height / 25;
	     llButtonw2.height = height / 8;
	     llButtonw2.width  = width / 3;
	     enterGameButton.setLayoutParams(llButtonw2);
	     enterGameButton.setBackground(resourceLoader.getBitmapDrawable("anniu031.png"));
	     enterGameButton.setText("进入游戏");
	     enterGameButton.setTextSize(40);
	     enterGameButton.setTextColor(Color.parseColor("#F8F8F8"));
	     
	     llBody.addView(otherDeviceButton);
	     llBody.addView(enterGameButton);

	     dialogBox.addView(llHead);
	     dialogBox.addView(llBody);
	     ll.addView(dialogBox);
	     
	     //设置点击事件
	     otherDeviceButton.setOnClickListener(closeCurrentListener);
	     enterGameButton.setOnClickListener(closeAllListener);
	     
	     // Focus changes, such as moving between the buttons with keys, move the highlighted image
	     // to whichever button has focus.
	     otherDeviceButton.setOnFocusChangeListener(otherDeviceFocusListener);
	     enterGameButton.setOnFocusChangeListener(enterGameFocusListener);
	     
	     
        return ll;
	}
	
    /**
     * Field initializers run at construction, before onCreateView assigns the buttons; the
     * listeners reach the buttons only when they fire, and by then the buttons exist.
     */
    private OnClickListener closeAllListener=new OnClickListener(){

    	@Override
    	public void onClick(View v) {
    		//关闭所有界面，并进入游戏
    		closeAll();
    	}
    };
    
    private OnClickListener closeCurrentListener=new OnClickListener(){

    	@Override
    	public void onClick(View v) {
    		 //返回重新编辑
    		closeCurrent();
    	}
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// getArguments is non-null here because both constructors call setArguments.
    	state = getArguments().getInt("state");
    	// With no frame and a translucent theme that has no title bar, the black RelativeLayout
    	// from onCreateView is the only visible background.
    	setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Touches outside the window do not cancel the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);        
        android.view.WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // FLAG_FULLSCREEN and FLAG_DIM_BEHIND are added to the window's flags; the translucent
        // theme sets no dim, and without FLAG_DIM_BEHIND the dim amount below has no effect.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The content behind the window is dimmed at half strength.
        params.dimAmount = 0.5f;
        // Changes to the attributes apply only once they are written back to the window.
        getDialog().getWindow().setAttributes(params);
    }
    
    private OnFocusChangeListener otherDeviceFocusListener = new OnFocusChangeListener(){

    	@Override
    	public void onFocusChange(View v, boolean hasFocus) {
    		if(hasFocus){
    			otherDeviceButton.setBackground(resourceLoader.getBitmapDrawable("anniu032.png"));
    		}else{
    			otherDeviceButton.setBackground(resourceLoader.getBitmapDrawable("anniu031.png"));

    		}
    	}
    };
    private OnFocusChangeListener enterGameFocusListener = new OnFocusChangeListener(){
    	@Override
    	public void onFocusChange(View v, boolean hasFocus) {
    		if(hasFocus){
    			enterGameButton.setBackground(resourceLoader.getBitmapDrawable("anniu032.png"));
    		}else{
    			enterGameButton.setBackground(resourceLoader.getBitmapDrawable("anniu031.png"));
    		}
    	}
    };
    
    
	 /**
	  * 关闭所有界面，并进入游戏
	  */
	 public void closeAll(){
		 // Each static instance used here must be non-null; otherwise the call throws
		 // NullPointerException and the activities after it stay open.
		 if(state == 1){
			 GamePadMappingActivity.instance.finish();
		 }else{
			 RemoteMappingActivity.instance.finish();
		 }
		 ChoiceActivity.instance.finish();
		 FirstActivity.instance.finish();
	 }
	 /**
	  * 关闭当前界面
	  */
	 public void closeCurrent(){
		 // ChoiceActivity and FirstActivity stay open; only the mapping activity chosen by state
		 // is finished.
		 if(state == 1){
			 GamePadMappingActivity.instance.finish();
		 }else{
			 RemoteMappingActivity.instance.finish();
		 }
	 }
}
