/*
 * Fetches the current user's friend list from the server, drops entries whose status is "0" and
 * whose requesting user id equals the stored uuid, sorts the rest by numeric status and hands them
 * to the attached view. The request wraps an empty ParametersFriendlist in the shared request
 * transformer, goes through the Retrofit service and has its response checked before delivery.
 * attachView must run before getData, because both result callbacks call view.setData.
 */
package com.leo.friendshipalarm.module.friends.list;

import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.request.ParametersFriendlist;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendsListPresenter implements FriendsListContract.Presenter
{
    /**
     * Set only by attachView; the subscriber reads it when the response arrives, not when the
     * request starts.
     */
    FriendsListContract.View view;

    @Override
    public void attachView(FriendsListContract.View view)
    {
        this.view=view;
    }

    @Override
    public void getData(int page)
    {
        // The page argument is not sent. Every call fetches the whole list, and the shared
        // transformers deliver the result on the main thread for the view.
        Observable.just(new ParametersFriendlist())
                .compose(AlarmHelper.getRequest())
                .flatMap(baseRequest -> RetrofitUtil.getService().friendsList(baseRequest))
                .compose(AlarmHelper.checkResponse())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse<List<Friend>>>() {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(BaseResponse<List<Friend>> listBaseResponse)
                    {
                        // Builds a new list rather than changing the response; for example,
                        // statuses 0 (requested by this user), 0 (requested by another) and 1 keep
                        // only the last two.
                        List<Friend> data = new ArrayList<>();
                        for(int c=0;c<listBaseResponse.getData().getData().size();c++)
                        {
                            // skip pending requests sent by the current user
                            if(listBaseResponse.getData().getData().get(c).getStatus().equals("0")&&listBaseResponse.getData().getData().get(c).getReqUserId().equals(Preferences.getUuid())
                                    )
                            {
                                continue;
                            }
                            data.add(listBaseResponse.getData().getData().get(c));
                        }

                        // Sorts ascending by the integer value of the status string, so each
                        // status must parse as an int; Collections.sort is stable, so friends with
                        // equal status keep server order. For example, "2","0","1" becomes
                        // "0","1","2".
                        Collections.sort(data, new Comparator<Friend>()
                        {
                            @Override
                            public int compare(Friend friend, Friend t1)
                            {
                                return Integer.parseInt(friend.getStatus())-Integer.parseInt(t1.getStatus());
                            }
                        });

                        view.setData(data);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // null rather than an empty list signals failure, and the view then keeps
                        // its current items.
                        view.setData(null);
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }
}
