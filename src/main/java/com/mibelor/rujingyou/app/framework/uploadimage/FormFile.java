package com.mibelor.rujingyou.app.framework.uploadimage;

import java.io.InputStream;
import java.util.List;

/**
 * 上传的文件：每个流作为一个名为 fieldName 的文件段。
 * 它也会被放进 info 的 JSON 里，所以字段不公开、没有 getter，序列化时是 {}。
 */
public class FormFile {

    String              fieldName;      // 表单字段名
    List<InputStream>   streams;        // 文件内容
    String              fileName;       // 文件名

    public FormFile(String fieldName, List<InputStream> streams, String fileName) {
        this.fieldName  = fieldName;
        this.streams    = streams;
        this.fileName   = fileName;
    }
}
