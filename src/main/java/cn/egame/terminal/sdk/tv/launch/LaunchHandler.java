/*
 * Main-thread handler that treats any message it receives as "client not installed". It logs a
 * download event and then either starts a fresh download of the URL carried in msg.obj behind a
 * new progress dialog, or re-shows the existing dialog. It keeps no state of its own, so that
 * choice rests on the activity's progressCreated and progressDialog fields.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.tv.launch.download.ClientDetector;
import cn.egame.terminal.sdk.tv.launch.download.DownloadTask;
import cn.egame.terminal.sdk.tv.launch.download.DownloadThread;

import java.util.HashMap;

final class LaunchHandler extends Handler {
    private EgameTvLaunchActivity activity;

    LaunchHandler(EgameTvLaunchActivity activity) {
        this.activity = activity;
    }

    /**
     * msg.what is not inspected; msg.obj must be the download URL as a String.
     */
    @Override
    public final void handleMessage(Message msg) {
        //没有安装客户端
        DebugLog.log("handleMessage = " + msg.toString());
        DebugLog.log("没有客户端，开始下载");

        HashMap<String, String> params = SdkUtils.getCommonParams(activity.context);
        params.put("event_from", "启动界面");
        EgameAgent.onEvent(activity.context, "g_launch_download", params);

        ClientDetector.detect(activity.context);
        // While progressCreated is true, each message creates a new dialog and starts a new
        // DownloadThread, replacing the activity's references.
        if (activity.progressCreated || activity.progressDialog == null) {
            activity.progressDialog = new DownloadProgressDialog(activity.context);
            activity.progressDialog.setMaxProgress(100);
            activity.progressDialog.setCurrentProgress(0);
            activity.progressDialog.show();
            String url = (String) msg.obj;
            SdkUtils handler = new SdkUtils(activity);
            // The second argument is null; the SdkUtils built on the activity is passed as the
            // third.
            DownloadTask task = new DownloadTask(url, null, handler);
            activity.downloadThread = new DownloadThread(task);
            activity.downloadThread.start();
        } else {
            activity.progressDialog.show();
        }
    }

}
