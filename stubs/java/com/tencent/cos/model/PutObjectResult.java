/* Stand-in for the Tencent COS v4 SDK (com.tencent.cos, not served): the result of an upload. */
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
}
