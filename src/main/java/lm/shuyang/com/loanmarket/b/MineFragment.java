/*
 * Presents a settings list whose only entry logs the user out. onCreateView loads the "Account"
 * preferences into the prefs field before setupMenu builds the list, so the click handler can read
 * it later. Choosing the entry checks the stored "status", and unless it is "0" a confirmation
 * dialog appears. Confirming sends a logout request with the token as the Authorization header.
 * Only a successful reply clears "token" and "status", opens LoginActivity and finishes the
 * current activity; an error only shows its message.
 */
package lm.shuyang.com.loanmarket.b;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lm.shuyang.com.loanmarket.R;
import lm.shuyang.com.loanmarket.adapter.StringListAdapter;
import lm.shuyang.com.loanmarket.activity.LoginActivity;
import lm.shuyang.com.loanmarket.c.DialogUtil;
import lm.shuyang.com.loanmarket.c.HttpClient;
import lm.shuyang.com.loanmarket.c.PrefsUtil;

import org.json.JSONObject;

/**
 * 设置
 */
public class MineFragment extends Fragment {

    /**
     * Assigned in onCreateView; the click handler built by setupMenu relies on it being set before
     * any click.
     */
    SharedPreferences prefs;

    public static MineFragment newInstance(String title) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", title);
        fragment.setArguments(args);
        return fragment;
    }

    public MineFragment() {
    }

    /**
     * Each entry's text doubles as its identifier: the click handler compares against the same
     * literal, so changing one means changing the other.
     */
    public List<String> buildMenuItems() {
        ArrayList<String> ret = new ArrayList<>();
        ret.add("退出登录");
        return ret;
    }

    public void setupMenu(View view) {
        ListView listView = view.findViewById(R.id.more_list);
        final List<String> items = buildMenuItems();
        final StringListAdapter adapter = new StringListAdapter(getActivity(), items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = (String) adapter.getItem(position);
                if (title.equals("退出登录")) {
                    final DialogUtil dialogUtil = new DialogUtil();
                    // A missing "status" defaults to "1" and is treated as logged in; only an
                    // explicit "0" shows the not-logged-in toast.
                    String status = prefs.getString("status", "1");
                    if (!status.equals("0")){
                        dialogUtil.showConfirmDialog(getActivity(), "是否确认退出登录？", "提示", "确认", "取消", new DialogUtil.ConfirmListenerAdapter() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                HttpClient httpClient = HttpClient.getInstance();
                                Map<String, String> headers = new HashMap<>();

                                // view here is the clicked row passed to onItemClick, used only
                                // for its Context.
                                SharedPreferences sharedPreferences = PrefsUtil.getPreferences(view.getContext(), "Account");
                                String token = sharedPreferences.getString("token", null);
                                headers.put("Authorization", token);

                                // With a JsonCallback the reply is parsed and its "success" field
                                // checked before onSuccess fires. Both callbacks run on the main
                                // thread through the Handler made in HttpClient.request, so toasts
                                // and activity calls are allowed in them.
                                httpClient.request("https://portal.example/api/account/logout", null, headers, new HttpClient.JsonCallback() {
                                    @Override
                                    public void onError(int status, String errMsg) {
                                        Log.e("loginError", "statusCode"+status+", errorMsg:"+errMsg);
                                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(JSONObject obj) {
                                        // commit writes synchronously, so the removals are
                                        // persisted before the next activity is launched.
                                        prefs.edit().remove("token").remove("status").commit();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });

                            }
                        });
                    }else{
                        Toast.makeText(getActivity(), "您尚未登录", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment, container, false);
        getArguments().getString("agrs1");
        // Must run before setupMenu, because the click handler reads this field.
        prefs = PrefsUtil.getPreferences(getActivity(), "Account");

        setupMenu(view);

        return view;
    }

}
