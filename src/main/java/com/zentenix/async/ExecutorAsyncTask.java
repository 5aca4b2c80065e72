package com.zentenix.async;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks.
 */
public abstract class ExecutorAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
