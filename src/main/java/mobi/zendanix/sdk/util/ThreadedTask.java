/*
 * Runs doInBackground on a shared cached thread pool and sends progress and the result back
 * through a Handler bound to the thread that constructed the task. execute calls onPreExecute on
 * the calling thread and then submits a Worker. publishProgress and the finished Worker each send
 * a Message, which handleMessage routes to onProgressUpdate or onPostExecute.
 */
package mobi.zendanix.sdk.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadedTask<Params, Progress, Result>
  implements Handler.Callback
{
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

  private static final int MESSAGE_PROGRESS = 1;
  private static final int MESSAGE_POST_RESULT = 2;
  private Handler handler;
  private Status status;

  public ThreadedTask()
  {
    // Handler(Callback) binds to the constructing thread's Looper, so the task must be created on
    // a thread that has one, and all callbacks run on that thread.
    this.handler = new Handler(this);
  }

  public final Status getStatus() {
    return this.status;
  }

  protected void onPreExecute()
  {
  }

  protected void onPostExecute(Result result)
  {
  }

  protected void onProgressUpdate(Progress... values)
  {
  }

  public final ThreadedTask<Params, Progress, Result> execute(Params... params)
  {
    onPreExecute();
    EXECUTOR.execute(new Worker(params));
    return this;
  }

  protected final void publishProgress(Progress... values)
  {
    Message msg = new Message();
    msg.what = MESSAGE_PROGRESS;
    msg.obj = values;
    this.handler.sendMessage(msg);
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    if (msg == null) {
      return false;
    }
    switch (msg.what) {
    case MESSAGE_PROGRESS:
      // A progress message whose values are null is reported as unhandled (false) and does not
      // call onProgressUpdate.
      Progress[] values = (Progress[]) msg.obj;
      if (values != null) {
        onProgressUpdate(values);
        return true;
      }
      break;
    case MESSAGE_POST_RESULT:
      Result result = (Result) msg.obj;
      onPostExecute(result);
      return true;
    default:
      break;
    }
    return false;
  }

  protected abstract Result doInBackground(Params... params);

  private class Worker
    implements Runnable
  {
    private Params[] params;

    private Worker(Params[] params)
    {
      this.params = params;
    }

    public void run() {
      // Status is written only here, on the pool thread. Before run starts, getStatus returns
      // null. If doInBackground throws, status stays RUNNING and no result message is sent.
      ThreadedTask.this.status = ThreadedTask.Status.RUNNING;
      Result result = ThreadedTask.this.doInBackground(this.params);
      ThreadedTask.this.status = ThreadedTask.Status.FINISHED;
      Message msg = new Message();
      msg.what = ThreadedTask.MESSAGE_POST_RESULT;
      msg.obj = result;
      ThreadedTask.this.handler.sendMessage(msg);
    }
  }

  public static enum Status
  {
    FINISHED, 
    PENDING, 
    RUNNING;
  }
}
