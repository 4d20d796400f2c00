/*
 * Checks how ApiObserver splits results. Data from a code-0 response reaches saveResult. Any other
 * code, and a stream error, reach the presenter's onRequestFail with isShowError true, an error
 * arriving as -1. Every subscription is handed to the model, so cancelRequest disposes a request
 * still waiting.
 */
package com.braviza.haifit.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.braviza.haifit.entity.ResponseContent;
import com.braviza.haifit.ui.base.contract.BaseContract;
import com.braviza.haifit.ui.base.model.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {

    /**
     * Records each failure as "code:isShowError" so one list assertion checks both values and
     * their order.
     */
    private static class RecordingPresenter implements BaseContract.IBasePresenter {
        final List<String> failures = new ArrayList<>();

        @Override
        public void onRequestSuccess() {
        }

        @Override
        public void onRequestFail(int code, boolean isShowError) {
            failures.add(code + ":" + isShowError);
        }
    }

    /**
     * Builds a response with the given code and data; the message is left empty because only code
     * and data are asserted.
     */
    private static ResponseContent<String> content(int code, String data) {
        ResponseContent<String> content = new ResponseContent<>(code, "");
        content.setData(data);
        return content;
    }

    @Test
    public void codeZeroIsSavedAndEveryOtherOutcomeGoesToThePresenter() {
        RecordingPresenter presenter = new RecordingPresenter();
        BaseModel<RecordingPresenter> model = new BaseModel<>(presenter);
        List<String> saved = new ArrayList<>();

        // Sends one success and one failure through the same observer. Its saveResult may only see
        // "token", so the null data of code 501 must not be saved.
        Observable.just(content(0, "token"), content(501, null)).subscribe(new ApiObserver<String>(model) {
            @Override
            protected void saveResult(String data) {
                saved.add(data);
            }
        });
        // An IOException ends the stream without any response; the expected "-1:true" shows it is
        // reported as code -1.
        Observable.<ResponseContent<String>>error(new IOException("offline")).subscribe(new ApiObserver<String>(model) {
            @Override
            protected void saveResult(String data) {
                saved.add(data);
            }
        });

        assertEquals(Arrays.asList("token"), saved);
        assertEquals(Arrays.asList("501:true", "-1:true"), presenter.failures);

        // The subscription is tracked by the model, so cancelRequest ends a pending request.
        PublishSubject<ResponseContent<String>> pending = PublishSubject.create();
        // A PublishSubject never completes by itself, so this subscription stays open until
        // something disposes it.
        pending.subscribe(new ApiObserver<String>(model) {
            @Override
            protected void saveResult(String data) {
                saved.add(data);
            }
        });
        model.cancelRequest();
        // No observers left means the model disposed the subscription rather than just ignoring
        // later items.
        assertFalse(pending.hasObservers());
    }
}
