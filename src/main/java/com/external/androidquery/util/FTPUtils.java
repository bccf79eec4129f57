package com.external.androidquery.util;

/**
 * FTP上传辅助类。IdentifyActivity only declares a field of this type and uploads through OSS, so
 * it has no members.
 */
public class FTPUtils {
}
