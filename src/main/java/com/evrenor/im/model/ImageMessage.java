/*
 * Chat message whose payload is an image address string. getItemType selects layout 3 for the
 * user's own messages and 2 otherwise, matching ChatAdapter's image registrations. showMessage
 * lets the base class bind first, then sizes and loads the image into img_cover when an address is
 * present, and finally updates the status views; for images this also hides the upload indicator.
 */
package com.evrenor.im.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrenor.im.R;
import com.evrenor.library.image.ImageLoader;

public class ImageMessage extends WptBaseMessage<String> {

    // 从地址中形如 W宽H高 的部分解析图片宽高，默认400x400
    private int[] makeImage(String url) {
        // Example: an address ending in "_W300H200" splits on W into "300H200", then on H into 300
        // and 200. A non-numeric part, such as ".jpg" after the height, throws
        // NumberFormatException and the 400x400 default is kept, because neither size is stored
        // until both parse.
        int[] imgSize = new int[2];
        imgSize[0] = 400;
        imgSize[1] = 400;
        try {
            if (ObjectUtils.isNotEmpty(url) && url.contains("W") && url.contains("H")){
                String[] split1 = url.split("W")[1].split("H");
                int width = Integer.parseInt(split1[0]);
                int height = Integer.parseInt(split1[1]);
                imgSize[0] = width;
                imgSize[1] = height;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return imgSize;
    }

    @Override
    public String getContentType() {
        return "image";
    }

    @Override
    public int getItemType() {
        return isSelf ? 3 : 2;
    }

    @Override
    public void showMessage(BaseViewHolder baseHolder, Context context) {
        super.showMessage(baseHolder, context);
        if (message!=null){
            ImageView img_cover=baseHolder.getView(R.id.img_cover);
            //根据图片实际高宽设置图片大小进行适配
            handleImgHeight(message,img_cover);
            ImageLoader.with(context)
                    .load(message)
                    .placeholder(R.color.color_eeeeee)
                    .into(img_cover);
        }
        showStatus(baseHolder);

    }

    @Override
    public void showStatus(BaseViewHolder baseHolder) {
        super.showStatus(baseHolder);
        try {
            // If the layout has no upLoading view, the resulting exception is caught and printed,
            // and binding goes on.
            baseHolder.getView(R.id.upLoading).setVisibility(View.GONE);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
