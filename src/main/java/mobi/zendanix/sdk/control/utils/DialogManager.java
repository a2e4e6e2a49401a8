/*
 * Builds AlertDialogs for choosing and leaving the device-mapping screens. The static factories
 * take a Context and wire their buttons to start ChoiceActivity, GamePadMappingActivity or
 * RemoteMappingActivity, passing joystickInfo where given. Other buttons finish activities through
 * each activity's static instance field via closeCurrent and closeAll. The instance methods need a
 * DialogManager, whose constructor stores the context and fetches the GamePadActiveMapping that
 * the remote-mapping button starts.
 */
package mobi.zendanix.sdk.control.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import mobi.zendanix.sdk.control.activemapping.GamePadActiveMapping;
import mobi.zendanix.sdk.control.activity.ChoiceActivity;
import mobi.zendanix.sdk.control.activity.FirstActivity;
import mobi.zendanix.sdk.control.activity.GamePadMappingActivity;
import mobi.zendanix.sdk.control.activity.RemoteMappingActivity;

import mobil.shoumeng.sdk.control.global.GlobalParameter;

/** 
 * @ClassName: DialogManager 
 * @Description: 管理弹出页面 
 *
 */
public class DialogManager {
	
	/**
	 * Each DialogManager keeps its own context, and onCreateDialogForGamePadMapping builds its
	 * dialog on it.
	 */
	Context context;
	/**
	 * A GlobalParameter made for each DialogManager; the remote-mapping button in
	 * onCreateDialogForMapping sets its isDialogForGamePad to 1 just before calling activeMapping.
	 */
	GlobalParameter globalParameter = new GlobalParameter();
	GamePadActiveMapping gamePadActiveMapping;
	
	public DialogManager(Context context) {
		this.context = context;
		// Fetched once here, so the button listener in onCreateDialogForMapping can call
		// activeMapping on this same object.
		gamePadActiveMapping = GamePadActiveMapping.getInstance(context);
	}

	// 通过key来判断设备来选择映射方式的选择框
	public Dialog onCreateDialogForMapping(Context context) {  
		
		// Builds on the context argument, not on the field set in the constructor; the negative
		// button is the remote-control choice.
		return new AlertDialog.Builder(context).setTitle("选择")  
		.setMessage("如果怎么怎么样就怎么怎么样")
		.setNegativeButton("遥控器设备映射", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				globalParameter.isDialogForGamePad = 1;
				gamePadActiveMapping.activeMapping();
			}
		})  
		.setPositiveButton("手柄设备映射", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,  int whichButton) {
				
			}
		}).create();
	} 
	
	// 显示下一步应该按的key的选择框AlertDialog 
	public Dialog onCreateDialogForGamePadMapping(String message) {  
		// Has no buttons, so the message is the only content; the builder's default leaves it
		// cancelable, so Back dismisses it.
		return new AlertDialog.Builder(context)  
		.setTitle("根据提示来按键") 
		.setMessage(message)  
		.create();
	} 

	public static Dialog onCreateDialog(Context context, String contentMessage, String leftButtonMessage, String rightButtonMessage)
	{
		Log.d("DialogManager", "???????????????????????///");
		// setNegativeButton is called twice, and the later call replaces the text and listener of
		// the first, so the left button runs closeAll and the right runs closeCurrent.
		return new AlertDialog.Builder(context)
			.setMessage(contentMessage)
			.setNegativeButton(leftButtonMessage, null)
			.setPositiveButton(rightButtonMessage,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							closeCurrent();
						}
					})
			.setNegativeButton(leftButtonMessage,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							closeAll();
						}
					})
			.create();
	}

	public static Dialog onCreateChoiceDialog(Context context,
			String contentMessage, String leftButtonMessage, String rightButtonMessage, final String joystickInfo) {
		// As in onCreateDialog, the second setNegativeButton call wins: the right button opens
		// GamePadMappingActivity and the left opens RemoteMappingActivity, both with joystickInfo
		// as the "joystickInfo" extra.
		return new AlertDialog.Builder(context)
			.setMessage(contentMessage)
			.setNegativeButton(leftButtonMessage, null)
			.setPositiveButton(rightButtonMessage,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent intent = new Intent(context, GamePadMappingActivity.class);
							intent.putExtra("joystickInfo", joystickInfo);
							context.startActivity(intent);
						}
					})
			.setNegativeButton(leftButtonMessage,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent intent = new Intent(context, RemoteMappingActivity.class);
							intent.putExtra("joystickInfo", joystickInfo);
							context.startActivity(intent);
						}
					})
			.create();
	}
	
	public static Dialog onCreateFirstDialog(Context context,
			String contentMessage, String leftButtonMessage, String rightButtonMessage) {
		// The right button opens ChoiceActivity; the left finishes FirstActivity.instance, which
		// must be set when it is pressed.
		return new AlertDialog.Builder(context)
			.setMessage(contentMessage)
			.setNegativeButton(leftButtonMessage, null)
			.setPositiveButton(rightButtonMessage,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent intent = new Intent(context, ChoiceActivity.class);
							context.startActivity(intent);
						}
					})
			.setNegativeButton(leftButtonMessage,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							FirstActivity.instance.finish();
						}
					})
			.create();
	}
	
	public static void closeAll()
	{
		// Only one mapping activity is finished, the game-pad one when both instances are set.
		if(GamePadMappingActivity.instance != null)
			GamePadMappingActivity.instance.finish();
		else if(RemoteMappingActivity.instance != null)
			RemoteMappingActivity.instance.finish();
		// These two are finished with no null check, so both instances must be set whenever
		// closeAll runs.
		ChoiceActivity.instance.finish();
		FirstActivity.instance.finish();
	}
	//重新映射，确定按钮，关闭当前页面
	public static void closeCurrent()
	{
		// Same choice as in closeAll, but ChoiceActivity and FirstActivity stay open; nothing
		// happens when neither mapping instance is set.
		if(GamePadMappingActivity.instance != null)
			GamePadMappingActivity.instance.finish();
		else if(RemoteMappingActivity.instance != null)
			RemoteMappingActivity.instance.finish();
	}

}
