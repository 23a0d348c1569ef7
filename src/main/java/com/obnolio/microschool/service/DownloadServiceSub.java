/*
 * Subclass of DownloadService that adds nothing and inherits all its behavior.
 */
package com.obnolio.microschool.service;

public class DownloadServiceSub extends DownloadService {
}
