/*
 * Decides for one error whether to retry after a delay or give up, counting attempts in the
 * retryCount of its AutoReconnector.
 */
package com.yc.onbus.erp.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

class RetryDelayFunction implements Function<Throwable,
        Observable<?>> {

    final AutoReconnector reconnector;
    RetryDelayFunction(AutoReconnector reconnector){
        this.reconnector = reconnector;
    }
    @Override
    public Observable<?> apply(Throwable throwable) throws Exception {
        // Counted before the check, so every error uses up one attempt, including errors that are
        // returned as an error below.
        reconnector.retryCount++;
        if (reconnector.retryCount <= reconnector.maxRetries) {
            // 当发生异常时，重新尝试网络连接
            if(null != throwable){
                if(throwable instanceof HttpException){
                    HttpException httpException = (HttpException) throwable;
                    int statusCode = httpException.code();
                    // A 405 or 401 also triggers a background autoLogin, and the request is still
                    // retried after the delay.
                    if(statusCode == HttpURLConnection.HTTP_BAD_METHOD
                            || statusCode == HttpURLConnection.HTTP_UNAUTHORIZED){
                        reconnector.autoLogin();
                    }else if(statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR){
                        return Observable.error(throwable);
                    }
                }

            }

            return Observable.timer(reconnector.retryDelay, TimeUnit.MILLISECONDS);

        }
        // 发生异常次数超过maxRetries
        return Observable.error(throwable);
    }

}
