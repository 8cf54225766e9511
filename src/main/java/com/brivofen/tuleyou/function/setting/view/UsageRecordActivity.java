/*
 * Lists usage records, one text row per record, with the game name and start time separated by
 * four spaces. The list is requested once in onCreate and filled when the reply arrives. A failed
 * reply only shows the server message as a toast and leaves the list empty.
 */
package com.brivofen.tuleyou.function.setting.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivofen.tuleyou.data.bean.UsageRecordBean;
import com.brivofen.tuleyou.data.source.Api;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class UsageRecordActivity extends AppCompatActivity {
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        disposable = Api.call(Api.get().usageRecords(), records -> {
            List<String> rows = new ArrayList<>();
            for (UsageRecordBean record : records) {
                rows.add(record.getGameName() + "    " + record.getStartTime());
            }
            // A new adapter built from the finished rows, so the list appears in one step.
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        }, response -> ToastUtils.showShort(response.getMsg()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late reply from filling a list whose activity is gone. The field is
        // always set here because onCreate assigns it first.
        disposable.dispose();
    }
}
