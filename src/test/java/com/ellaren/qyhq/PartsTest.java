/*
 * Component tests that need no server: a DialogPopupList attached to a CheckBox, and GuideFragment
 * and ImageFragment hosted in a ViewPager. Each test builds its own bare host activity with
 * Robolectric and drives the component directly. The checks cover what the user sees (item texts,
 * chosen text, page images and their scaling) and the callback values.
 */
package com.ellaren.qyhq;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellaren.qyhq.bean.SelectMinute;
import com.ellaren.qyhq.dialog.DialogPopupList;
import com.ellaren.qyhq.ui.fragment.GuideFragment;
import com.ellaren.qyhq.ui.fragment.ImageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartsTest extends AppTest {

    /** 下拉列表：勾选框下弹出各项，点一项回调其位置、框上显示该项并收起 */
    @Test
    public void popupListShowsItemsAndCallsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The CheckBox is the popup's anchor and also shows the chosen item's text once a pick is
        // made.
        CheckBox box = new CheckBox(activity);
        activity.setContentView(box);
        List<SelectMinute> items = new ArrayList<>();
        for (String text : Arrays.asList("1分钟", "5分钟", "15分钟")) {
            SelectMinute item = new SelectMinute();
            item.setMtext(text);
            items.add(item);
        }
        List<Integer> picked = new ArrayList<>();
        // The box starts checked so the test can confirm that picking an item unchecks it again.
        box.setChecked(true);
        // picked::add records each position the listener receives, so the list holds exactly one
        // entry after a single click.
        new DialogPopupList().showPopuWindow(box, activity, items, picked::add);

        // The popup is never returned by showPopuWindow, so it is taken from the shadow
        // application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.d_popup);
        assertEquals(3, list.getAdapter().getCount());
        // getView(1, null, list) inflates the second row fresh from the adapter; that same view is
        // clicked with position 1 and id 1, and the listener must receive 1.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("5分钟", ((TextView) second.findViewById(R.id.it_text)).getText().toString());
        list.performItemClick(second, 1, 1);
        assertEquals(Arrays.asList(1), picked);
        assertEquals("5分钟", box.getText().toString());
        assertFalse(popup.isShowing());
        assertFalse(box.isChecked());
    }

    /** 引导页和大图页：放进 ViewPager 各自铺满一页，显示传入的图片 */
    @Test
    public void guideAndImageFragmentsFillTheirPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager needs a view id because FragmentPagerAdapter adds its fragments into the
        // container by that id.
        pager.setId(View.generateViewId());
        // MATCH_PARENT gives the pager a real size, and each image must end up with exactly that
        // width and height.
        activity.setContentView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final List<Fragment> pages = Arrays.asList(GuideFragment.getInstance(R.mipmap.default_image),
                ImageFragment.getInstance(R.drawable.page_indicator_f));
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // ViewPager keeps one neighbouring page alive by default, so waiting for page 1 to have a
        // laid-out width means both pages exist.
        waitFor("the pages", () -> pages.get(1).getView() != null && pages.get(1).getView().getWidth() > 0);
        int[] images = {R.mipmap.default_image, R.drawable.page_indicator_f};
        for (int i = 0; i < pages.size(); i++) {
            ImageView image = (ImageView) pages.get(i).getView();
            // The drawable's source resource id proves each fragment shows the image it was
            // created with.
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
            assertEquals(pager.getWidth(), image.getWidth());
            assertEquals(pager.getHeight(), image.getHeight());
        }
    }
}
