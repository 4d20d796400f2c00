package com.braviza.haifit.api;

import com.braviza.haifit.entity.ResponseContent;

import io.reactivex.functions.Consumer;

/**
 * Passes the data of a successful envelope (code 0) to result; other codes are left to the
 * stream that follows.
 */
public abstract class ApiConsumer<T> implements Consumer<ResponseContent<T>> {

    @Override
    public void accept(ResponseContent<T> responseContent) {
        if (responseContent.getCode() == 0) {
            result(responseContent.getData());
        }
    }

    public abstract void result(T data);
}
