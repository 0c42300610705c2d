/* Stand-in for the Tencent COS v4 SDK (com.tencent.cos, not served): success / failure of a task. */
package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

public interface ITaskListener {
    void onSuccess(COSRequest request, COSResult result);

    void onFailed(COSRequest request, COSResult result);
}
