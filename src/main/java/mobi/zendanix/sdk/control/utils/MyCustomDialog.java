/*
 * Shows a full-screen, title-less dialog built in code that asks which device type to set up and
 * launches the matching mapping activity. The constructor stores the context and joystickInfo and
 * copies the screen size from BaseActivity. onCreate then builds a box holding a title and two
 * buttons, sized as fractions of that screen size. Click listeners start GamePadMappingActivity or
 * RemoteMappingActivity, and focus listeners swap each button between a focused and an unfocused
 * image.
 */
package mobi.zendanix.sdk.control.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.control.activity.BaseActivity;
import mobi.zendanix.sdk.control.activity.GamePadMappingActivity;
import mobi.zendanix.sdk.control.activity.RemoteMappingActivity;

/** 
 * @ClassName: MyCustomDialog 
 * @Description: 自定义对话框，实现两个按钮 分别代表两个设备的支持。
 */
public class MyCustomDialog extends Dialog {

    Button gamePadButton, remoteButton;
    EditText etName;
    ResourceLoader resourceLoader;
    /**
     * Screen size in pixels, copied from BaseActivity's statics once, in the constructor; every
     * view is sized as a fraction of it, so if those statics are still zero every view gets zero
     * size.
     */
    int width, height;
	private Context context;
	private String joystickInfo;
	
	
	public MyCustomDialog(Context context, String joystickInfo) {
	    super(context);
	    this.context = context;
	    this.joystickInfo = joystickInfo;
	    width = BaseActivity.width;
		height = BaseActivity.height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    resourceLoader = new ResourceLoader();
	    // Must come before setContentView, because Android rejects window features requested after
	    // content has been added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // A transparent window background leaves the xzsbkuang.png image as the only visible
	    // frame.
	    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    
	    Window dialogWindow = this.getWindow();
  		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
  		// Plain assignment, so FLAG_FULLSCREEN becomes the only flag in these attributes rather
  		// than being added to the existing ones.
  		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
  		dialogWindow.setAttributes(lp);
  		
	    LinearLayout dialogBox = new LinearLayout(context);
  		dialogBox.setBackground(ResourceLoader.getBitmapDrawable("xzsbkuang.png"));
  		dialogBox.setOrientation(LinearLayout.VERTICAL);
  		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
  		llp.gravity = Gravity.CENTER;
  		// The box is a third of the screen wide and a fifth high; on a 1920x1080 screen that is
  		// 640 by 216 pixels.
  		llp.height = height/5;
  		llp.width = width/3;
  		dialogBox.setLayoutParams(llp);
  		
  		LinearLayout llHead = new LinearLayout(context);
  		llHead.setOrientation(LinearLayout.HORIZONTAL);
  		// With zero height and weights 1.1 and 4.0, the head and body split the box's height 1.1
  		// to 4.0; of 216 pixels the head gets about 47 and the body about 169.
  		LinearLayout.LayoutParams headW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1.1f);
  		headW.gravity = Gravity.CENTER;
  		llHead.setLayoutParams(headW);
  		TextView textView = new TextView(context);
  		LinearLayout.LayoutParams textViewW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  		textViewW.gravity = Gravity.CENTER;
  		textView.setLayoutParams(textViewW);
  		textView.setText("请选择需要设置的设备类型");
  		textView.setTextSize(45);
  		llHead.addView(textView);
  		
  		LinearLayout llBody = new LinearLayout(context);
  		llBody.setOrientation(LinearLayout.VERTICAL);
  		LinearLayout.LayoutParams bodyW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 4.0f);
  		bodyW.gravity = Gravity.CENTER;
  		llBody.setLayoutParams(bodyW);
  		
  		gamePadButton = new Button(context);
  		LinearLayout.LayoutParams llButtonw1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  		llButtonw1.gravity = Gravity.CENTER;
  		// Margin and height use integer division: on a 1080-pixel screen the margin is 90 and the
  		// height 154.
  		llButtonw1.topMargin = height/12;
  		llButtonw1.height = height/7;
  		llButtonw1.width = width/3;
  		gamePadButton.setLayoutParams(llButtonw1);
  		// The starting images differ, so gamePadButton looks focused and remoteButton unfocused
  		// before any focus event arrives.
  		gamePadButton.setBackground(ResourceLoader.getBitmapDrawable("anniu032.png"));
  		gamePadButton.setText("手   柄");
  		gamePadButton.setTextSize(40);
  		gamePadButton.setTextColor(Color.parseColor("#F8F8F8"));
  		
  		remoteButton = new Button(context);
  		LinearLayout.LayoutParams llButtonw2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  		llButtonw2.gravity = Gravity.CENTER;
  		llButtonw2.topMargin = height/12;
  		llButtonw2.height = height/7;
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
  		
  		setContentView(dialogBox);
  		
	    // gamePadButton (手柄) opens GamePadMappingActivity and remoteButton (遥控器) opens
	    // RemoteMappingActivity, each carrying joystickInfo as an extra.
	    gamePadButton.setOnClickListener(gamePadClickListener);
	    remoteButton.setOnClickListener(remoteClickListener);
	    // These focus listeners replace the starting images whenever either button gains or loses
	    // focus.
	    gamePadButton.setOnFocusChangeListener(gamePadFocusListener);
	    remoteButton.setOnFocusChangeListener(remoteFocusListener);
	}
	public interface OnCustomDialogListener{
		    public void back(String btName);
	}
	
	private View.OnClickListener remoteClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
            // Starts the activity from the dialog's stored context and leaves this dialog showing;
            // joystickInfo, possibly null, goes in the "joystickInfo" extra.
            Intent intent = new Intent(context, RemoteMappingActivity.class);
			intent.putExtra("joystickInfo", joystickInfo);
			context.startActivity(intent);
	    }
	};
	
	private View.OnClickListener gamePadClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
            Intent intent = new Intent(context, GamePadMappingActivity.class);
			intent.putExtra("joystickInfo", joystickInfo);
			context.startActivity(intent);
	    }
	};
	
	private android.view.View.OnFocusChangeListener gamePadFocusListener = new android.view.View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus){
				// anniu032.png marks focus and anniu031.png its absence; each change decodes the
				// image again from the classpath, and a failed load leaves the button with a null
				// background.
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
				// Same image swap as gamePadFocusListener, applied to remoteButton.
				remoteButton.setBackground(ResourceLoader.getBitmapDrawable("anniu032.png"));
			}else {
				remoteButton.setBackground(ResourceLoader.getBitmapDrawable("anniu031.png"));
			}
		}
	};

}
