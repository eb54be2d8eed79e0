/*
 * Runs a subclass's doWork off the main thread and passes its TaskResult to an ActionCallback.
 * AsyncTask calls doInBackground, which goes through runTask to doWork; onPostExecute then runs on
 * the main thread and hands the result to deliverResult.
 */
package com.solvetec.froadsqbk.libs.tasks;

import android.os.AsyncTask;

import com.solvetec.froadsqbk.libs.models.TaskResult;
import com.solvetec.froadsqbk.libs.views.ActionCallback;

public abstract class BaseFeedbackTask extends AsyncTask<Void, Object, TaskResult> {
    protected ActionCallback callback;

    public BaseFeedbackTask(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * 执行的具体业务
     * @return 返回任务的feedback
     */
    protected abstract TaskResult doWork();

    /**
     * 执行任务的入口
     *
     * @return 任务的TaskResult
     */
    protected TaskResult runTask(Void... params) {
        // The params are not forwarded, so doWork has to take its inputs from fields set in the
        // constructor.
        return doWork();
    }

    /**
     * 将任务的结果传递到调用方
     * @param taskResult 任务的结果
     */
    protected void deliverResult(TaskResult taskResult) {
        // A null result dispatches nothing, so the callback is never called with empty fields.
        if (null != taskResult) {
            callback.dispatch(taskResult.getFeedBackMessage(), taskResult.isSuccess(), taskResult.getFeedbackData());
        }
    }

    /**
     * 任务运行过程中的UI更新
     */
    @Override
    protected void onProgressUpdate(Object... values) {
    }

    /**
     * 任务的执行入口
     * @param params 任务执行的参数
     * @return 任务的执行结果，TaskResult
     */
    @Override
    protected TaskResult doInBackground(Void... params) {
        return runTask(params);
    }

    /**
     * 交付任务的运行结果
     * @param result 任务运行结果
     */
    @Override
    protected void onPostExecute(TaskResult result) {
        deliverResult(result);
    }

}
