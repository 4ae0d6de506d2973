/*
 * Presenter for the recording screen; attachView stores the view in a field, and saveRecord takes
 * a path.
 */
package com.leo.friendshipalarm.module.ring.record;

public class RecordPresenter implements RecordContract.Presenter {
    RecordContract.View view;
    @Override
    public void attachView(RecordContract.View view) {
        this.view = view;

    }

    @Override
    public void saveRecord(String path) {
    }
}
