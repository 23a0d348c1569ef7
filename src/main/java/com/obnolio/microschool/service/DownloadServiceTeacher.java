package com.obnolio.microschool.service;

/**
 * The teacher build's upgrade download service.
 */
public class DownloadServiceTeacher extends DownloadService {
}
