/*
 * Func1 that holds one TimeLinePost and compares each emitted post with it through
 * LocalTimelineManager.isSameSentPost.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.TimeLinePost;

final class PostMapper implements rx.functions.Func1 {

    private final TimeLinePost post;

    private PostMapper(TimeLinePost post) {
        this.post = post;
    }

    public static rx.functions.Func1 create(TimeLinePost timeLinePost) {
        return new PostMapper(timeLinePost);
    }

    @Override
    public Object call(Object otherPost) {
        // The held post is always the first argument and the emitted post the second.
        return LocalTimelineManager.isSameSentPost(post, (TimeLinePost) otherPost);
    }
}
