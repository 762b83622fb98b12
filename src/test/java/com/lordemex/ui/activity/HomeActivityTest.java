package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordemex.Host;
import com.lordemex.R;
import com.lordemex.X2App;
import com.lordemex.manager.LoginManager;
import com.lordemex.net.socket.SocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static void dump(String step, HomeActivity a) {
        System.out.println("== " + step + ": " + texts(a.getWindow().getDecorView(), new ArrayList<>()));
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) System.out.println("   dialog: " + texts(d.getWindow().getDecorView(), new ArrayList<>()));
        if (ShadowToast.getLatestToast() != null) { System.out.println("   toast: " + ShadowToast.getTextOfLatestToast()); ShadowToast.reset(); }
    }

    @Test
    public void explore() throws Exception {
        Host.prepare(true);
        LoginManager.getManager().login_User_Pass(X2App.getApp().getIMEI(), "123456");
        assertTrue(Host.runUntil(() -> LoginManager.getManager().isLogin(), 5000));
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.run(3000);
        dump("start", a);
        RecyclerView grid = a.findViewById(R.id.home_main_recycle);
        System.out.println("grid " + grid.getAdapter().getItemCount());
        ((VerticalTabLayout) a.findViewById(R.id.home_left_tab)).getTabAt(1).performClick();
        Host.run(1500);
        dump("tab1", a);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.run(1500);
        dump("all on", a);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Host.run(1500);
        dump("mode", a);
        a.findViewById(R.id.iv_home_group_refresh).performClick();
        Host.run(1500);
        dump("refresh", a);
        Host.server.changeShare();
        Host.run(2000);
        dump("changeShare", a);
        System.out.println("selected " + sel(grid));
        android.app.Application app = X2App.getApp();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.run(300);
        System.out.println("tick early: " + org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.run(300);
        System.out.println("tick late: " + org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        Host.server.expireToken();
        Host.run(1500);
        dump("expireToken", a);
        SocketManager.getManager().disConnect(new Exception("test"));
        Host.run(1500);
        dump("disconnect", a);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.run(1000);
        dump("all on w/o socket", a);
        a.findViewById(R.id.iv_home_back).performClick();
        Host.run(300);
        dump("back", a);
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(500);
        System.out.println("after logout: login=" + LoginManager.getManager().isLogin() + " finishing=" + a.isFinishing() + " next=" + org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }
    static String sel(RecyclerView grid) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) { RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(i); b.append(h == null ? "?" : h.itemView.findViewById(R.id.iv_group_mode_bg).isSelected() ? "1" : "0"); }
        return b.toString();
    }
}
