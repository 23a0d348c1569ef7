package com.obnolio.microschool.service;

/**
 *  断点续传下载服务
 */
public class DownloadServiceParent extends DownloadService {
}
