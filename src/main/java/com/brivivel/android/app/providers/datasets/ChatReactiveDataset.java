/*
 * Caches chat messages and derives per-badge conversations from them. Paging is left to an
 * ItemStreamer built in the constructor, which fetches pages through the social provider and is
 * given the cached messages and the LoadAction passed to update. getConversationUpdates joins the
 * cached messages with the briefcase stream, so a badge's messages at or below its latest clear
 * version are hidden.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.briefcase.ChatClearBriefcase;
import com.brivivel.android.app.model.chat.ChatMessagesResponse;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import dagger.Lazy;
import rx.Observable;

@AppStageScope
public class ChatReactiveDataset extends ReactivePersistentDataset<List<Message>, ItemStreamer.LoadAction> {
    private final ItemStreamer<Message, ChatMessagesResponse> mItemStreamer;
    private final Lazy<BriefcaseHelper> mBriefcaseHelperLazy;

    public ChatReactiveDataset(@ForApplication SharedPreferences preferences,
                               ObjectMapper objectMapper, Handler handler, SocialProvider socialProvider,
                               Lazy<BriefcaseHelper> briefcaseHelperLazy) {

        super("chat_4", preferences, objectMapper.getTypeFactory().constructCollectionType(
                ArrayList.class, Message.class), objectMapper, handler);

        mBriefcaseHelperLazy = briefcaseHelperLazy;
        // The streamer calls this function with each cursor it needs, and RPC failures come back
        // as an empty page rather than an error.
        mItemStreamer = ItemStreamer.createStreamer(
                cursor -> fetchChatPage(socialProvider, cursor)
        );
    }

    static Observable<ChatMessagesResponse> fetchChatPage
            (SocialProvider provider, String cursor) {
        return provider
                .chatFetch(cursor)
                .onErrorResumeNext(ChatReactiveDataset::fallbackToEmptyOnRpcError);
    }

    /**
     * Only a JsonRpcException becomes an empty page; any other error still fails the load.
     */
    static Observable<ChatMessagesResponse> fallbackToEmptyOnRpcError(Throwable throwable) {
        if (throwable instanceof JsonRpcException) {
            return Observable.just(
                    ChatMessagesResponse.empty()
            );
        } else {
            return Observable.error(throwable);
        }
    }

    @Override
    protected Observable<List<Message>> requestUpdate(List<Message> cachedMessages,
                                               ItemStreamer.LoadAction loadAction) {
        return mItemStreamer.applyAction(cachedMessages, loadAction);
    }

    public Observable<List<Message>> getConversationUpdates(String badgeId) {
        // Re-emits whenever either the clear version or the cached messages change. The combiner
        // returns an inner Observable, and the identity flatMap subscribes to it, so each
        // combination yields one filtered list.
        return Observable.combineLatest(
                mBriefcaseHelperLazy.get()
                        .getBriefcaseObservable()
                        .flatMap(briefcases -> clearBriefcasesForBadge(badgeId, briefcases)),
                getUpdates().map(messages -> filterMessagesForBadge(badgeId, messages)),
                ChatReactiveDataset::newerMessagesForBadge
        )
                .flatMap(rx.internal.util.UtilityFunctions.identity());
    }

    static Observable<String> clearBriefcasesForBadge
            (String badgeId, List<?> briefcases) {
        // Emits the version of the first clear briefcase for this badge, or "0" when there is
        // none. The cast of attrs assumes that clear briefcases carry ChatClearAttrs.
        return Observable
                .from(briefcases)
                .ofType(ChatClearBriefcase.class)
                .filter(
                        briefcase -> briefcase.getBadgeId().equals(badgeId)
                )
                .map(briefcase -> ((ChatClearBriefcase.ChatClearAttrs) briefcase.attrs).version
                )
                .firstOrDefault("0");
    }

    static Observable<Message> filterMessagesForBadge
            (String badgeId, List<Message> messages) {
        // Keeps messages sent from or to the badge; entry and both of its badges must be non-null.
        return Observable
                .from(messages)
                .filter(message -> message.entry.fromBadge.id.equals(badgeId)
                        || message.entry.toBadge.id.equals(badgeId));
    }


    /**
     * Message ids are compared as numbers when both are numeric, so "10" counts as newer than "9".
     */
    static Observable<List<Message>> newerMessagesForBadge
            (String latestClearVersion, Observable<Message> badgeMessages) {
        // For example, with clear version "42", messages "41" and "42" are dropped and "43" is
        // kept. With the default "0", only messages whose numeric id is above 0 stay.
        return badgeMessages.filter(message -> Utils.compareNumeric(latestClearVersion, message.id) < 0
        ).toList();
    }

    public Observable<List<Message>> update(String badgeId,
                                            String toBadgeId,
                                            int flow) {

        // Packs the arguments into the LoadAction that requestUpdate forwards to the streamer,
        // together with the cached messages.
        return update(
                new ItemStreamer.LoadAction(
                        badgeId, toBadgeId, flow
                )
        );
    }

    /**
     * The clear version a clear briefcase carries.
     */
    static String mapClearBriefcase(ChatClearBriefcase briefcase) {
        // Uses the same cast as clearBriefcasesForBadge; a briefcase with other attrs throws
        // ClassCastException.
        return ((ChatClearBriefcase.ChatClearAttrs) briefcase.attrs).version;
    }

    static Boolean checkClearBriefcase(String badgeId, ChatClearBriefcase briefcase) {
        return briefcase.getBadgeId().equals(badgeId);
    }

    /**
     * Compared as in newerMessagesForBadge.
     */
    static Boolean isNewerThan(String latestClearVersion, Message message) {
        return Utils.compareNumeric(latestClearVersion, message.id) < 0;
    }

    static Boolean isOfBadge(String badgeId, Message message) {
        return message.entry.fromBadge.id.equals(badgeId)
                || message.entry.toBadge.id.equals(badgeId);
    }

}
