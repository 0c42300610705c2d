/*
 * Wraps a single bottom-anchored AlertDialog that is set up either as a category rule sheet or as
 * a verification prompt, whichever create method runs first, because both build the dialog only
 * while the field is still null. The rule path needs createRuleDialog before showRule. showRule
 * lazily fills a map of HTML rule texts keyed by category id, writes the matching text and a title
 * into the inflated TextViews, shows the dialog and records the id in a shared-preferences JSON
 * set. The verify path wires three buttons that dismiss the dialog and then either open a web page
 * or report a fallback category through the callback.
 */
package com.brabenor.wpt.wptnative.module.workrelease.auction;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.model.CategoryListBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CategoryRuleDialog {

    /**
     * Keyed by category id as a decimal string, e.g. "1002". It stays null until showRule first
     * needs it, then initRuleContents fills it once.
     */
    private HashMap<String,String> ruleContents;
    /**
     * Set only by createRuleDialog, together with the content view below. Both stay null if
     * createVerifyDialog built the dialog, and showRule then skips the text updates.
     */
    private TextView tv_rule_title;
    private TextView tv_rule_content;
    /**
     * Shared by both create methods. Once it is non-null neither method rebuilds it, so one
     * instance only ever holds one layout.
     */
    private AlertDialog dialog = null;
    /**
     * Fallback category parsed when the verify dialog's close button is tapped. It holds a single
     * second-level entry, which is what get(0) hands to the callback.
     */
    private String categoryJson = "{\"id\":6,\"title\":\"其他品类\",\"memo\":\"非文玩品类\",\"sort\":0,\"secCategory_ids\":[{\"id\":6000,\"title\":\"其他\",\"sort\":2,\"promotion_fee_gear\":1}]}";

    /**
     * Each value is HTML with <br /> breaks, rendered later through Html.fromHtml. Ids 1003 and
     * 1005 map to identical text. Ids not listed here get no content, so the content view keeps
     * whatever the layout or an earlier call left in it.
     */
    private void initRuleContents() {
        this.ruleContents = new HashMap<String, String>();
        String rule1002="" +
                " <div>\n" +
                "            根据雅集坊质量监督计划，所有翡翠拍品的描述均须按照以下规则填写，一旦发现违规，视情节处罚：<br />\n" +
                "            <br />\n" +
                "            描述第一行须从以下2种属性中如实选择并填写，不可出现无关字样：<br />\n" +
                "            1、天然翡翠A货 <br />\n" +
                "            2、经过处理的翡翠（B货及其他）<br />\n" +
                "            空一行，继续填写其他描述<br />\n" +
                "            <br />\n" +
                "            希望大家共同遵守，维护平台秩序\n" +
                "        </div>";
        ruleContents.put("1002",rule1002);


        String rule1004 = "<div>\n" +
                "            根据雅集坊质量监督计划，所有琥珀/蜜蜡拍品的描述均须按照以下规则填写，一旦发现违规，视情节处罚：<br />\n" +
                "            <br />\n" +
                "            描述第一行须从以下4种属性中如实选择并填写，不可出现无关字样：<br />\n" +
                "            1、天然琥珀<br />\n" +
                "            2、天然蜜蜡<br />\n" +
                "            3、二代（合成）仿琥珀<br />\n" +
                "            4、二代（合成）仿蜜蜡<br />\n" +
                "            空一行，继续填写其他描述<br />\n" +
                "            <br />\n" +
                "            希望大家共同遵守，维护平台秩序\n" +
                "        </div>";
        ruleContents.put("1004",rule1004);


        String rule1015 = "<div>\n" +
                "            根据雅集坊质量监督计划，所有松石拍品的描述均须按照以下规则来填写，一旦发现违规，视情节处罚：<br />\n" +
                "            <br />\n" +
                "            拍品描述第一行须如实填写松石属性,不可出现无关字样:<br />\n" +
                "            如：菱镁矿仿绿松石、微沁绿松石、绿松石伴生矿、原矿高瓷绿松石等<br />\n" +
                "            空一行，继续填写其他描述<br />\n" +
                "            <br />\n" +
                "            希望大家共同遵守，维护平台秩序\n" +
                "        </div>";
        ruleContents.put("1015",rule1015);


        String rule5015 = "<div>\n" +
                "            根据雅集坊质量监督计划，所有兵器拍品的描述均须按照以下规则操作，一旦发现违规，视情节处罚：<br />\n" +
                "            <br />\n" +
                "            1、描述第一行如实填写以下内容，不可出现无关字样：<br />\n" +
                "            工艺品未开刃<br />\n" +
                "            空一行，继续填写其他描述<br />\n" +
                "            2、上传的视频禁止出现展示锋利的画面<br />\n" +
                "            <br />\n" +
                "            希望大家共同遵守，维护平台秩序\n" +
                "        </div>";
        ruleContents.put("5015",rule5015);


        String rule1003 = "<div>\n" +
                "            根据雅集坊质量监督计划，所有玛瑙、南红的描述需按照拍品性质、拍品工艺进行如实描述，第一行需要如实选填：<br />\n" +
                "            <br />\n" +
                "            1、天然玛瑙<br />\n" +
                "            2、天然南红<br />\n" +
                "            3、优化（填充）玛瑙<br />\n" +
                "            4、优化（填充）南红<br />\n" +
                "            （空一行，继续填写其他描述）即第三行开始写其他描述。<br />\n" +
                "            <br />\n" +
                "            希望大家共同遵守，维护平台秩序\n" +
                "        </div>";
        ruleContents.put("1003",rule1003);

        String rule1005 = "<div>\n" +
                "            根据雅集坊质量监督计划，所有玛瑙、南红的描述需按照拍品性质、拍品工艺进行如实描述，第一行需要如实选填：<br />\n" +
                "            <br />\n" +
                "            1、天然玛瑙<br />\n" +
                "            2、天然南红<br />\n" +
                "            3、优化（填充）玛瑙<br />\n" +
                "            4、优化（填充）南红<br />\n" +
                "            （空一行，继续填写其他描述）即第三行开始写其他描述。<br />\n" +
                "            <br />\n" +
                "            希望大家共同遵守，维护平台秩序\n" +
                "        </div>";
         ruleContents.put("1005",rule1005);



        String rule17 = "<div>\n" +
                "            根据雅集坊质量监督计划，所有风水摆件拍品的描述均须按照以下规范填写，一旦发现违规，视情节处罚：<br />\n" +
                "            <br />\n" +
                "            描述第一行只能选填:<br />\n" +
                "            1、招财<br />\n" +
                "            2、镇宅<br />\n" +
                "            3、立业<br />\n" +
                "            4、辟邪<br />\n" +
                "            5、姻缘<br />\n" +
                "            6、祝寿<br />\n" +
                "            （空一行，继续填写其他描述）即第三行开始写其他描述，描述中需合理描述开口、朝向、方位等信息。<br />\n" +
                "            <br />\n" +
                "            希望大家共同遵守，维护平台秩序\n" +
                "        </div>";
        ruleContents.put("17",rule17);
    }

    /**
     * Returns this so callers can chain show or showRule. A second call on the same instance keeps
     * the existing dialog and ignores the new Context.
     */
    public CategoryRuleDialog createRuleDialog(Context mContext) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext,R.style.dialog_common_theme)
                    .setCancelable(true).create();
            Window window = dialog.getWindow();
            // Bottom gravity, zero decor padding and MATCH_PARENT width together make the sheet
            // span the screen edge to edge.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.animation_right);

            // 去除上下左右间距
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置宽度占满屏幕
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Changing the params fields alone does not reapply them, so setAttributes must follow
            // those changes.
            window.setAttributes(params);

            View rule_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_category_rule, null);
            // The view is attached before the first show, which is when AlertDialog installs it.
            dialog.setView(rule_view);

            tv_rule_title = (TextView) rule_view.findViewById(R.id.tv_rule_title);
            tv_rule_content = (TextView) rule_view.findViewById(R.id.tv_rule_content);
            View img_close = rule_view.findViewById(R.id.tv_rule_close);
            // Closing only dismisses the dialog. The title and content text stay as they were for
            // the next showRule.
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }

            });


        }
        return this;
    }


    /**
     * Chains and reuses the dialog the same way as createRuleDialog, but with the verify layout
     * and a different window animation. The listeners capture mContext and callback, so both live
     * as long as the dialog does.
     */
    public CategoryRuleDialog createVerifyDialog(Context mContext, AuctionCategoryCallback callback) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(true).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dlg_bottom_style);

            // 去除上下左右间距
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置宽度占满屏幕
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            View rule_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_category_go_verify, null);
            dialog.setView(rule_view);

            View iv_rt_img = rule_view.findViewById(R.id.iv_rt_img);
            iv_rt_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The static extra is set before navigating, so it is already in place while
                    // open runs.
                    UrlConfig.extraA = "r=category_menu";
                    WebNavigator.getInstance().open(mContext,"https://w.auction-app.example/webApp/article/detail/17040709339l5867");
                }
            });

            rule_view.findViewById(R.id.tv_go_verify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    WebNavigator.getInstance().open(mContext, UrlConfig.myVerifyUrl);
                }
            });



            rule_view.findViewById(R.id.tv_go_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so the sheet closes even if parsing or the
                    // callback throws. Such exceptions are only printed.
                    dismiss();
                    // 使用默认的“其他”品类回调
                    try {
                        CategoryListBean categoryListBean = JsonUtils.fromJson(categoryJson, CategoryListBean.class);
                        // Passes the parsed parent category plus its first and only second-level
                        // entry, with null as the third argument. A null callback would throw
                        // inside the try and be swallowed.
                        callback.onConfirm(categoryListBean, categoryListBean.getSecCategory_ids().get(0), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });


        }
        return this;
    }


    /**
     * Does nothing when no create method has run or when the dialog is already visible.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Expects createRuleDialog to have run first. Without it the dialog is null, so nothing is
     * shown or recorded. For example, catId 1004 with catName "X" sets the title to "X拍品描述规则须知"
     * and the content to the map entry under "1004".
     */
    public void showRule(int catId,String catName) {
        if (ObjectUtils.isEmpty(ruleContents)) {
            initRuleContents();
        }

        // The int id is turned into the string key, so 17 looks up "17".
        String content = ruleContents.get(catId + "");
        if (ObjectUtils.isNotEmpty(content)) {
            if (tv_rule_content != null) {
                tv_rule_content.setText(Html.fromHtml(content));
            }
        }
        if (ObjectUtils.isNotEmpty(catName)) {
            if (tv_rule_title != null) {
                tv_rule_title.setText(catName + "拍品描述规则须知");
            }
        }

        // The id is recorded only when this call actually shows the dialog. A call made while the
        // dialog is already visible adds nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();


            SPUtils instance = SPUtils.getInstance("wpt_file_common");
            String show = instance.getString("publish_tips_shown_list");
            // The stored value is read back as a set of id strings. If the helper returns null,
            // for instance before anything was saved, an empty set is started instead.
            Set<String> loadList = JsonUtils.fromJsonSet(show,String.class);
            if (loadList == null) {
                loadList = new HashSet<>();
            }
            // Because this is a set, showing the same category twice leaves one entry. For
            // example, showing 17 twice stores a single "17".
            loadList.add(catId + "");
            instance.put("publish_tips_shown_list",JsonUtils.toJson(loadList));

        }
    }


    /**
     * Does nothing when the dialog was never created or is not visible. Exceptions from dismiss
     * are printed rather than rethrown, so the click handlers that call this keep running.
     */
    public void dismiss() {
        if (dialog != null) {
            try {
                if (this.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }





    /**
     * Null-checked, so it can be called before either create method and returns false.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

}
