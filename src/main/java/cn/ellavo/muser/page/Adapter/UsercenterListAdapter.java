/*
 * Binds a list of userBean sections to rows. Each row shows the section name and a grid rebuilt
 * from the section's entry maps, and each grid cell routes its clicks through open(). onDataChange
 * swaps in the list and the login values, then redraws, so the gate in open() always reads the
 * values passed last.
 */
package cn.ellavo.muser.page.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import cn.ellavo.muser.R;
import cn.ellavo.muser.page.Bean.userBean;
import cn.ellavo.muser.page.LoginActivity;

/** The user centre's menu: a row a section, its entries in a grid. */
public class UsercenterListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Replaced wholesale by onDataChange. It must not be null, because getCount reads its size.
     */
    private List<userBean> list;
    /**
     * Must not be null: open() calls equals on it and on shenheLogin at click time.
     */
    private String userId;
    private String shenheLogin;

    public UsercenterListAdapter(Context context, List<userBean> list, String userId, String shenheLogin) {
        this.context = context;
        this.list = list;
        this.userId = userId;
        this.shenheLogin = shenheLogin;
    }

    public void onDataChange(List<userBean> list, String userId, String shenheLogin) {
        this.list = list;
        this.userId = userId;
        this.shenheLogin = shenheLogin;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.usercenter_list_item, parent, false);
        }
        userBean section = list.get(position);
        ((TextView) convertView.findViewById(R.id.section_name)).setText(section.name);
        GridLayout grid = convertView.findViewById(R.id.section_grid);
        // A recycled row still holds its old cells, so the grid is emptied before the current
        // entries are added again.
        grid.removeAllViews();
        // Each entry must carry "image" as an Integer drawable id and non-null "name" and "class"
        // values; otherwise the cast or toString throws.
        for (final Map<String, Object> entry : section.mlis) {
            View item = LayoutInflater.from(context).inflate(R.layout.usercenter_grid_item, grid, false);
            ((ImageView) item.findViewById(R.id.item_image)).setImageResource((Integer) entry.get("image"));
            ((TextView) item.findViewById(R.id.item_name)).setText(entry.get("name").toString());
            // The badge shows only when "num" is present. Cells are inflated fresh each time, so a
            // cell without "num" keeps the layout's default visibility.
            if (entry.containsKey("num")) {
                TextView num = item.findViewById(R.id.item_num);
                num.setText(entry.get("num").toString());
                num.setVisibility(View.VISIBLE);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is resolved by class name only when the cell is clicked.
                    open(entry.get("class").toString());
                }
            });
            grid.addView(item);
        }
        return convertView;
    }

    /**
     * Gated as UserCenterActivity gates its own screens: logged out (no user id, or "0") opens the
     * login screen, and a shenheLogin other than "1" opens nothing.
     */
    private void open(String className) {
        Intent intent = new Intent();
        // Example: userId "7" with shenheLogin "0" skips both branches and reaches return, so
        // nothing starts.
        if (userId.equals("") || userId.equals("0")) {
            intent.setClass(context, LoginActivity.class);
        } else if (shenheLogin.equals("1")) {
            // The value is a fully qualified class name inside this package.
            intent.setClassName(context, className);
        } else {
            return;
        }
        context.startActivity(intent);
    }
}
