/*
 * Holds process-wide state for one open book: its name, a flat chapter list, a map of chapter
 * lists keyed by string, and the current page number. getInstance creates the single instance on
 * its first call. Callers fill and read the chapters through the live collections it returns.
 */
package com.obnolio.microschool.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookCache {
    private String bookName;
    private HashMap<String, List<ChapterInfo>> chapterMap = null;
    private List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
    private int currentPage = 0;

    private static BookCache instance = null;

    private BookCache() {
        if (chapterMap == null) {
            chapterMap = new HashMap<String, List<ChapterInfo>>();
        }
    }

    public static BookCache getInstance() {
        if (instance == null) {
            instance = new BookCache();
        }
        return instance;
    }

    /**
     * Scans the flat chapter list in order and returns the first chapter whose id equals pageId;
     * it returns null when nothing matches or the list is empty.
     */
    public ChapterInfo findChapter(int pageId) {
        // 根据id查找ChapterInfo
        for (ChapterInfo chapterInfo : chapters) {
            if (chapterInfo.getId() == pageId) {
                return chapterInfo;
            }
        }

        return null;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public HashMap<String, List<ChapterInfo>> getChapterMap() {
        return chapterMap;
    }

    /**
     * Empties both collections in place, so lists and maps fetched earlier also appear empty;
     * currentPage keeps its value.
     */
    public void clear() {
        // 清空资源
        chapterMap.clear();
        chapters.clear();
        bookName = null;
    }

    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
