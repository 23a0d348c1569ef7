/*
 * Read-only view of a cached topic that exposes only the author's id and the comment list.
 */
package com.obnolio.microschool.data;

import java.util.List;

/**
 * A cached forum topic as ContactRemarkService.getCachedTopics() hands it out.
 */
public interface ForumThread {
	long getAuthorId();

	List<TopicComment> getComments();
}
