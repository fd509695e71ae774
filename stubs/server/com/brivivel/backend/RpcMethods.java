/*
 * Backend stand-in (test sources): the JSON-RPC methods the app's SocialProvider calls, by name,
 * with their positional params as the app's callers pass them. Each call is checked first: the
 * event key (X-Event-Id) must be one of the app's events (or "s_" + api key for a single-event
 * app), else "Permission denied"; an event that asks for an access code needs a user id granted
 * for it (X-User-Id), else code 403; every call but the session openers needs a known session
 * (X-Session-Id).
 */
package com.brivivel.backend;

import com.brivivel.backend.BackendState.Attendee;
import com.brivivel.backend.BackendState.Content;
import com.brivivel.backend.BackendState.Device;
import com.brivivel.backend.BackendState.Event;
import com.brivivel.backend.BackendState.Notice;
import com.brivivel.backend.BackendState.Poll;
import com.brivivel.backend.BackendState.Profile;
import com.brivivel.backend.BackendState.Reply;
import com.brivivel.backend.BackendState.Session;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RpcMethods {

    static final int TIMELINE_PAGE = 20;
    static final int NOTIFICATIONS_PAGE = 20;
    static final int CHAT_PAGE = 50;
    static final int ATTENDEES_PAGE = 50;
    static final int ADS_PAGE = 10;
    static final int RECENT_ATTENDEES = 10;

    /** Callable without a session. */
    private static final int OPEN = 1;
    /** Callable for an event that asks for an access code, without the code. */
    private static final int NO_ACCESS_CHECK = 2;
    /** Needs an event key. */
    private static final int EVENT = 4;

    interface Method {
        JsonNode call(Call call) throws RpcFault;
    }

    private static final class Entry {
        final int flags;
        final Method method;

        Entry(int flags, Method method) {
            this.flags = flags;
            this.method = method;
        }
    }

    /** One call: its method and params, the headers it came with, and what they resolve to. */
    static final class Call {
        final String method;
        final ArrayNode params;
        final String eventKey;
        final String deviceId;
        final String userId;
        final String sessionId;
        Event event;
        Session session;

        Call(String method, ArrayNode params, String eventKey, String deviceId, String userId, String sessionId) {
            this.method = method;
            this.params = params;
            this.eventKey = eventKey;
            this.deviceId = deviceId;
            this.userId = userId;
            this.sessionId = sessionId;
        }

        int size() {
            return params.size();
        }

        JsonNode node(int index) {
            JsonNode value = params.get(index);
            return value == null || value.isNull() ? null : value;
        }

        String text(int index) {
            JsonNode value = node(index);
            return value == null ? null : value.asText();
        }

        String required(int index, String name) throws RpcFault {
            String value = text(index);
            if (value == null || value.trim().isEmpty()) {
                throw RpcFault.invalidParams(name + " is required");
            }
            return value;
        }
    }

    private final BackendState state;
    private final Map<String, Entry> methods = new HashMap<>();

    RpcMethods(BackendState state) {
        this.state = state;

        // Device and sessions
        put("device.registerWithSession", OPEN | NO_ACCESS_CHECK, this::registerWithSession);
        put("device.restoreSession", OPEN | NO_ACCESS_CHECK, this::restoreSession);
        put("device.subscribe", 0, this::deviceSubscribe);
        put("device.describe", 0, this::deviceDescribe);
        put("device.loginIntoProfile", 0, this::loginIntoProfile);
        put("device.createOrAcceptProfile", 0, this::createOrAcceptProfile);
        put("device.logout", 0, this::logout);
        put("device.logoutByToken", 0, this::logoutByToken);
        put("device.logoutAll", 0, this::logoutAll);

        // Profile and account
        put("profile.me", 0, c -> state.profileJson(profile(c)));
        put("profile.save", 0, this::profileSave);
        put("profile.connect", 0, this::profileConnect);
        put("profile.disconnect", 0, this::profileDisconnect);
        put("profile.settings", 0, this::profileSettings);
        put("badge.list", 0, c -> items(state.nodes.arrayNode().add(profile(c).badge.deepCopy())));
        put("badge.listTags", 0, this::badgeTags);
        put("account.resendVerificationEmail", 0, this::resendVerification);
        put("account.forgotPassword", 0, this::sendResetLink);
        put("account.sendResetPasswordLink", 0, this::sendResetLink);
        put("account.resetPassword", 0, c -> {
            resetPassword(c);
            return ok();
        });
        put("account.resetPasswordAndLogin", 0, c -> loginResponse(c, resetPassword(c)));
        put("account.changePassword", 0, this::changePassword);
        put("account.changeCredentials", 0, this::changeCredentials);

        // Events and access codes
        put("event.list", 0, this::eventList);
        put("event.checkin", EVENT, c -> state.nodes.arrayNode().add(state.joinEvent(c.event, profile(c)).id));
        put("event.checkout", EVENT, this::checkout);
        put("access.enterCode", OPEN | NO_ACCESS_CHECK | EVENT, this::enterAccessCode);
        put("hub.settings", OPEN | NO_ACCESS_CHECK, this::hubSettings);

        // Attendees
        put("attendee.all", EVENT, this::attendeeAll);
        put("attendee.allWithCursor", EVENT, this::attendeeAllWithCursor);
        put("attendee.me", EVENT, c -> state.attendeeJson(me(c)));
        put("attendee.fetch", EVENT, this::attendeeFetch);
        put("attendee.fetchPersonalSchedule", EVENT, this::personalSchedule);
        put("attendee.top", EVENT, this::leaderboard);
        put("recent.attendees", EVENT, this::recentAttendees);
        put("activity.fetch", EVENT, this::activityFetch);

        // Timeline and content
        put("timeline.fetch", EVENT, this::timelineFetch);
        put("content.post.create", EVENT, this::postCreate);
        put("content.photo.create", EVENT, this::photoCreate);
        put("content.post.edit", EVENT, c -> contentEdit(c, "post", "text"));
        put("content.photo.edit", EVENT, c -> contentEdit(c, "photo", "title"));
        put("content.like", EVENT, this::like);
        put("content.unlike", EVENT, this::unlike);
        put("content.replyTo", EVENT, this::replyTo);
        put("content.editReply", EVENT, this::editReply);
        put("content.hide", EVENT, c -> setHidden(c, true));
        put("content.unhide", EVENT, c -> setHidden(c, false));
        put("content.markAsInappropriate", EVENT, this::markInappropriate);
        put("content.post.fetchThread", EVENT, this::fetchThread);
        put("content.photo.fetchThread", EVENT, this::fetchThread);

        // Chat, notifications, briefcase, polls, ads, rating, news
        put("chat.send", EVENT, this::chatSend);
        put("chat.fetch", EVENT, this::chatFetch);
        put("notify.fetch", EVENT, this::notifyFetch);
        put("briefcase.save", 0, this::briefcaseSave);
        put("briefcase.sync", 0, this::briefcaseSync);
        put("poll.vote", EVENT, this::vote);
        put("poll.linkedTo", EVENT, c -> polls(c, c.required(0, "session id")));
        put("poll.linkedToTimeline", EVENT, c -> polls(c, "timeline"));
        put("ads.all", EVENT, this::adsAll);
        put("rating.fetch", EVENT, this::rating);
        put("rss.fetchFeed", 0, this::rssFeed);
    }

    private void put(String name, int flags, Method method) {
        methods.put(name, new Entry(flags, method));
    }

    JsonNode invoke(Call call) throws RpcFault {
        Entry entry = methods.get(call.method);
        if (entry == null) {
            throw new RpcFault(RpcFault.METHOD_NOT_FOUND, "Method not found: " + call.method);
        }
        call.event = resolveEvent(call.eventKey);
        if (call.event != null && call.event.accessCode != null && (entry.flags & NO_ACCESS_CHECK) == 0
                && (call.userId == null || !call.event.granted.contains(call.userId))) {
            throw new RpcFault(RpcFault.ACCESS_CODE_REQUIRED, "Access code required");
        }
        if ((entry.flags & OPEN) == 0) {
            call.session = call.sessionId == null ? null : state.sessions.get(call.sessionId);
            if (call.session == null) {
                throw new RpcFault(RpcFault.UNKNOWN_SESSION, "Unknown session");
            }
        } else if (call.sessionId != null) {
            call.session = state.sessions.get(call.sessionId);
        }
        if ((entry.flags & EVENT) != 0 && call.event == null) {
            throw RpcFault.invalidParams("An event is required");
        }
        return entry.method.call(call);
    }

    /** The app's event for this key; "Permission denied" for an event that is not this app's. */
    Event resolveEvent(String key) throws RpcFault {
        if (key == null || key.isEmpty()) {
            return null;
        }
        if (key.equals("s_" + state.apiKey)) {
            if (state.single && !state.events.isEmpty()) {
                return state.events.values().iterator().next();
            }
        } else {
            Event event = state.events.get(key);
            if (event != null) {
                return event;
            }
        }
        throw new RpcFault(RpcFault.PERMISSION_DENIED, "Permission denied");
    }

    // -----
    // Who calls
    // -----

    private Profile profile(Call call) throws RpcFault {
        Profile profile = call.session == null || call.session.profileId == null
                ? null : state.profiles.get(call.session.profileId);
        if (profile == null) {
            throw new RpcFault(RpcFault.NOT_LOGGED_IN, "Not logged in");
        }
        return profile;
    }

    /** The caller's attendee in the call's event (made when the profile first acts there). */
    private Attendee me(Call call) throws RpcFault {
        return state.joinEvent(call.event, profile(call));
    }

    /** The caller's attendee id in the call's event, or null (not logged in, or not there yet). */
    private String viewer(Call call) {
        if (call.session == null || call.session.profileId == null || call.event == null) {
            return null;
        }
        Attendee attendee = state.attendeeOf(call.event, call.session.profileId);
        return attendee == null ? null : attendee.id;
    }

    /** Who votes or keeps a briefcase: the profile, or the device when nobody is logged in. */
    private String owner(Call call) {
        return call.session.profileId != null ? call.session.profileId : "device:" + call.session.deviceId;
    }

    // -----
    // Device and sessions
    // -----

    private JsonNode registerWithSession(Call call) {
        Device device = new Device();
        device.id = BackendState.newSecret();
        device.registration = call.node(0);
        state.devices.put(device.id, device);
        Session session = state.newSession(device.id, null);
        ObjectNode result = state.nodes.objectNode();
        result.put("device", device.id);
        result.put("session", session.id);
        return result;
    }

    private JsonNode restoreSession(Call call) throws RpcFault {
        if (call.deviceId == null || !state.devices.containsKey(call.deviceId)) {
            throw new RpcFault(RpcFault.UNKNOWN_DEVICE, "Unknown device");
        }
        return TextNode.valueOf(state.newSession(call.deviceId, null).id);
    }

    private JsonNode deviceSubscribe(Call call) throws RpcFault {
        Device device = state.devices.get(call.session.deviceId);
        device.pushKind = call.text(0);
        device.pushToken = call.required(1, "push token");
        return ok();
    }

    private JsonNode deviceDescribe(Call call) {
        state.devices.get(call.session.deviceId).info = call.node(0);
        return ok();
    }

    private JsonNode loginIntoProfile(Call call) throws RpcFault {
        String network = call.required(0, "network");
        Profile profile;
        if ("brivivel".equals(network)) {
            profile = state.profileByLogin(call.text(1));
            if (profile == null || profile.password == null || !profile.password.equals(call.text(2))) {
                throw new RpcFault(RpcFault.WRONG_LOGIN, "Wrong login or password");
            }
        } else {
            String token = call.required(1, "token");
            profile = profileBySocial(network, token);
            if (profile == null) {
                // A first social sign-in makes the profile.
                profile = state.newProfile();
                profile.social.put(network, token);
            }
        }
        return loginResponse(call, profile);
    }

    private JsonNode createOrAcceptProfile(Call call) throws RpcFault {
        call.required(0, "network");
        String login = call.required(1, "login");
        String password = call.required(2, "password");
        Profile profile = state.profileByLogin(login);
        if (profile != null) {
            if (!password.equals(profile.password)) {
                throw new RpcFault(RpcFault.LOGIN_TAKEN, "Login is already taken");
            }
        } else {
            Profile current = call.session.profileId == null ? null : state.profiles.get(call.session.profileId);
            // A profile made by a social sign-in takes the login; otherwise a new profile.
            profile = current != null && current.login == null ? current : state.newProfile();
            profile.login = login;
            profile.password = password;
        }
        return loginResponse(call, profile);
    }

    /** A new session of the caller's device, bound to the profile (LoginResponse). */
    private JsonNode loginResponse(Call call, Profile profile) {
        Session session = state.newSession(call.session.deviceId, profile.id);
        ObjectNode result = state.nodes.objectNode();
        result.put("session", session.id);
        result.put("profile", profile.id);
        return result;
    }

    private Profile profileBySocial(String network, String token) {
        for (Profile profile : state.profiles.values()) {
            if (token.equals(profile.social.path(network).asText(null))) {
                return profile;
            }
        }
        return null;
    }

    private JsonNode logout(Call call) {
        state.sessions.remove(call.session.id);
        return ok();
    }

    private JsonNode logoutByToken(Call call) throws RpcFault {
        Profile profile = profile(call);
        String deviceId = call.required(0, "device id");
        ArrayNode ended = state.nodes.arrayNode();
        Iterator<Session> sessions = state.sessions.values().iterator();
        while (sessions.hasNext()) {
            Session session = sessions.next();
            if (profile.id.equals(session.profileId) && deviceId.equals(session.deviceId)) {
                sessions.remove();
                ObjectNode node = ended.addObject();
                node.put("device", session.deviceId);
                node.put("createdAt", session.createdAt);
                node.put("current", session.id.equals(call.session.id));
            }
        }
        return items(ended);
    }

    private JsonNode logoutAll(Call call) throws RpcFault {
        Profile profile = profile(call);
        state.sessions.values().removeIf(session -> profile.id.equals(session.profileId));
        return ok();
    }

    // -----
    // Profile and account
    // -----

    private JsonNode profileSave(Call call) throws RpcFault {
        Profile profile = profile(call);
        JsonNode attrs = call.node(0);
        if (attrs == null || !attrs.isObject()) {
            throw RpcFault.invalidParams("badge attributes are required");
        }
        profile.badge.set("attrs", attrs.deepCopy());
        state.touchAttendeesOf(profile);
        return state.nodes.arrayNode().add(profile.badge.path("id").asText()).add(state.nextRev());
    }

    private JsonNode profileConnect(Call call) throws RpcFault {
        Profile profile = profile(call);
        String network = call.required(0, "network");
        if ("brivivel".equals(network) && call.size() >= 3) {
            String login = call.required(1, "login");
            Profile other = state.profileByLogin(login);
            if (other != null && other != profile) {
                throw new RpcFault(RpcFault.LOGIN_TAKEN, "Login is already taken");
            }
            profile.login = login;
            profile.password = call.required(2, "password");
        } else {
            profile.social.put(network, call.required(1, "token"));
        }
        return TextNode.valueOf(profile.id);
    }

    private JsonNode profileDisconnect(Call call) throws RpcFault {
        profile(call).social.remove(call.required(0, "network"));
        return ok();
    }

    private JsonNode profileSettings(Call call) throws RpcFault {
        Profile profile = profile(call);
        String key = call.required(0, "key");
        JsonNode value = call.node(1);
        if (value == null) {
            profile.settings.remove(key);
        } else {
            profile.settings.put(key, value.asText());
        }
        return ok();
    }

    /** The app's badge tags (SocialProvider asks without an event). */
    private JsonNode badgeTags(Call call) {
        JsonNode tags = state.app.path("badgeTags");
        return items(tags.isArray() ? ((ArrayNode) tags).deepCopy() : state.nodes.arrayNode());
    }

    private JsonNode resendVerification(Call call) throws RpcFault {
        profile(call).verificationSent = true;
        return ok();
    }

    private JsonNode sendResetLink(Call call) throws RpcFault {
        Profile profile = state.profileByLogin(call.required(0, "email"));
        if (profile == null) {
            throw RpcFault.notFound("Account");
        }
        state.resetTokens.put(BackendState.newSecret(), profile.id);
        return ok();
    }

    private Profile resetPassword(Call call) throws RpcFault {
        String profileId = state.resetTokens.get(call.required(0, "token"));
        String password = call.required(1, "password");
        Profile profile = profileId == null ? null : state.profiles.get(profileId);
        String login = call.text(2);
        if (profile == null || (login != null && !login.equalsIgnoreCase(profile.login) && !login.equals(profile.id))) {
            throw new RpcFault(RpcFault.NOT_ALLOWED, "Invalid or expired token");
        }
        state.resetTokens.remove(call.text(0));
        profile.password = password;
        return profile;
    }

    private JsonNode changePassword(Call call) throws RpcFault {
        Profile profile = profile(call);
        String newPassword = call.required(0, "new password");
        if (profile.password == null || !profile.password.equals(call.text(1))) {
            throw new RpcFault(RpcFault.WRONG_LOGIN, "Wrong login or password");
        }
        profile.password = newPassword;
        return ok();
    }

    private JsonNode changeCredentials(Call call) throws RpcFault {
        Profile profile = profile(call);
        if (profile.password == null || !profile.password.equals(call.text(0))) {
            throw new RpcFault(RpcFault.WRONG_LOGIN, "Wrong login or password");
        }
        String login = call.required(1, "login");
        Profile other = state.profileByLogin(login);
        if (other != null && other != profile) {
            throw new RpcFault(RpcFault.LOGIN_TAKEN, "Login is already taken");
        }
        profile.login = login;
        profile.verified = false;
        return ok();
    }

    // -----
    // Events and access codes
    // -----

    private JsonNode eventList(Call call) {
        ArrayNode list = state.nodes.arrayNode();
        for (Event event : state.events.values()) {
            ObjectNode node = event.info.deepCopy();
            node.put("accessCodeRequired", event.accessCode != null);
            list.add(node);
        }
        return items(list);
    }

    private JsonNode checkout(Call call) throws RpcFault {
        Attendee attendee = state.attendeeOf(call.event, profile(call).id);
        if (attendee != null) {
            attendee.left = true;
            attendee.seq = state.nextSeq();
        }
        return ok();
    }

    /** Grants the caller's user id (or a new one) for the event; the app keeps it as "accessUserId". */
    private JsonNode enterAccessCode(Call call) throws RpcFault {
        String code = call.required(0, "access code").trim();
        if (call.event.accessCode != null && !call.event.accessCode.equalsIgnoreCase(code)) {
            throw new RpcFault(RpcFault.WRONG_ACCESS_CODE, "Wrong access code");
        }
        String userId = call.userId != null ? call.userId : BackendState.newSecret();
        call.event.granted.add(userId);
        return TextNode.valueOf(userId);
    }

    private JsonNode hubSettings(Call call) {
        JsonNode settings = call.event != null && call.event.hubSettings != null
                ? call.event.hubSettings : state.app.path("hubSettings");
        return settings.isObject() ? settings.deepCopy() : state.nodes.objectNode();
    }

    // -----
    // Attendees
    // -----

    private JsonNode attendeeAll(Call call) {
        String query = call.text(0);
        ArrayNode list = state.nodes.arrayNode();
        for (Attendee attendee : call.event.attendees.values()) {
            if (!attendee.left && matches(attendee, query)) {
                list.add(state.attendeeJson(attendee));
            }
        }
        return items(list);
    }

    private static boolean matches(Attendee attendee, String query) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        JsonNode attrs = attendee.badge.path("attrs");
        StringBuilder text = new StringBuilder();
        for (String field : new String[]{"name", "firstName", "lastName", "position", "company"}) {
            text.append(attrs.path(field).asText("")).append(' ');
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    /** Attendees changed after the cursor (oldest first), and the cursor to ask with next. */
    private JsonNode attendeeAllWithCursor(Call call) {
        long after = cursor(call.text(0), 0);
        List<Attendee> changed = new ArrayList<>();
        for (Attendee attendee : call.event.attendees.values()) {
            if (attendee.seq > after && !attendee.left) {
                changed.add(attendee);
            }
        }
        changed.sort(Comparator.comparingLong(a -> a.seq));
        ArrayNode list = state.nodes.arrayNode();
        long last = after;
        for (Attendee attendee : changed.subList(0, Math.min(ATTENDEES_PAGE, changed.size()))) {
            list.add(state.attendeeJson(attendee));
            last = attendee.seq;
        }
        return page(String.valueOf(last), list);
    }

    private JsonNode attendeeFetch(Call call) throws RpcFault {
        Attendee attendee = call.event.attendees.get(call.required(0, "attendee id"));
        if (attendee == null) {
            throw RpcFault.notFound("Attendee");
        }
        return state.attendeeJson(attendee);
    }

    private JsonNode personalSchedule(Call call) {
        String id = viewer(call);
        Attendee attendee = id == null ? null : call.event.attendees.get(id);
        return attendee == null ? state.nodes.objectNode() : attendee.schedule.deepCopy();
    }

    /** Seeded points plus points for what each attendee did, weighted by the hub settings. */
    private JsonNode leaderboard(Call call) {
        JsonNode weights = hubSettings(call).path("leaderboard");
        Map<String, Integer> points = new HashMap<>(call.event.scores);
        for (Content content : call.event.contents) {
            points.merge(content.ownerId, weights.path(content.kind).asInt(0), Integer::sum);
            for (String liker : content.likes.keySet()) {
                points.merge(liker, weights.path("like").asInt(0), Integer::sum);
            }
            for (Reply reply : content.replies) {
                points.merge(reply.ownerId, weights.path("reply").asInt(0), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(points.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        ArrayNode list = state.nodes.arrayNode();
        for (Map.Entry<String, Integer> score : ranked) {
            Attendee attendee = call.event.attendees.get(score.getKey());
            if (attendee == null || attendee.banned || attendee.left || score.getValue() <= 0) {
                continue;
            }
            ObjectNode node = list.addObject();
            node.put("attendeeId", attendee.id);
            node.put("points", score.getValue());
            node.set("attendee", state.attendeeJson(attendee));
        }
        return items(list);
    }

    private JsonNode recentAttendees(Call call) {
        List<Attendee> attendees = new ArrayList<>();
        for (Attendee attendee : call.event.attendees.values()) {
            if (!attendee.left && !attendee.banned) {
                attendees.add(attendee);
            }
        }
        attendees.sort(Comparator.comparingLong((Attendee a) -> a.seq).reversed());
        ArrayNode list = state.nodes.arrayNode();
        for (Attendee attendee : attendees.subList(0, Math.min(RECENT_ATTENDEES, attendees.size()))) {
            list.add(state.attendeeJson(attendee));
        }
        return items(list);
    }

    /**
     * The attendee's posts and photos and the stories of their likes and replies, newest first:
     * the page after the cursor (the number of items served before it), and the cursor of the next.
     */
    private JsonNode activityFetch(Call call) throws RpcFault {
        String attendeeId = call.required(0, "attendee id");
        String viewer = viewer(call);
        List<Map.Entry<Long, ObjectNode>> activity = new ArrayList<>();
        for (Content content : call.event.contents) {
            if (content.ownerId.equals(attendeeId)) {
                activity.add(Map.entry(content.createdAt, state.itemJson(call.event, content, viewer)));
            }
            Long liked = content.likes.get(attendeeId);
            if (liked != null) {
                String id = content.id + "-like-" + attendeeId;
                activity.add(Map.entry(liked, story(call, "like_story", id, attendeeId, content, null, liked)));
            }
            for (Reply reply : content.replies) {
                if (reply.ownerId.equals(attendeeId)) {
                    activity.add(Map.entry(reply.createdAt,
                            story(call, "reply_story", reply.id, attendeeId, content, reply.id, reply.createdAt)));
                }
            }
        }
        activity.sort(Map.Entry.<Long, ObjectNode>comparingByKey().reversed());
        int from = (int) Math.min(cursor(call.text(1), 0), activity.size());
        int to = Math.min(from + TIMELINE_PAGE, activity.size());
        ArrayNode list = state.nodes.arrayNode();
        for (Map.Entry<Long, ObjectNode> item : activity.subList(from, to)) {
            list.add(item.getValue());
        }
        return page(String.valueOf(to), list);
    }

    /** A story of the actor's like or reply, in the form of a notification's. */
    private ObjectNode story(Call call, String type, String id, String actorId, Content content, String replyId,
                             long createdAt) {
        Notice notice = new Notice();
        notice.id = id;
        notice.type = type;
        notice.createdAt = createdAt;
        notice.actorId = actorId;
        notice.contentId = content.id;
        notice.replyId = replyId;
        notice.body = state.nodes.objectNode();
        return state.noticeJson(call.event, notice, viewer(call));
    }

    // -----
    // Timeline and content
    // -----

    private JsonNode timelineFetch(Call call) {
        return contentPage(call, call.event.contents, call.text(0));
    }

    /** Newest first: the page before the cursor (a sequence number), and the cursor of the next. */
    private JsonNode contentPage(Call call, List<Content> contents, String cursor) {
        long before = cursor(cursor, Long.MAX_VALUE);
        List<Content> older = new ArrayList<>();
        for (Content content : contents) {
            if (content.seq < before) {
                older.add(content);
            }
        }
        older.sort(Comparator.comparingLong((Content c) -> c.seq).reversed());
        String viewer = viewer(call);
        ArrayNode list = state.nodes.arrayNode();
        String next = blank(cursor) ? null : cursor;
        for (Content content : older.subList(0, Math.min(TIMELINE_PAGE, older.size()))) {
            list.add(state.itemJson(call.event, content, viewer));
            next = String.valueOf(content.seq);
        }
        return page(next, list);
    }

    private JsonNode postCreate(Call call) throws RpcFault {
        String text = call.required(0, "text");
        ObjectNode attrs = state.nodes.objectNode().put("text", text);
        return create(call, "post", attrs, call.node(1), call.node(2));
    }

    /** Params as LocalTimelineManager passes them: title, url, attachments, targets. */
    private JsonNode photoCreate(Call call) throws RpcFault {
        ObjectNode attrs = state.nodes.objectNode();
        attrs.put("title", call.text(0));
        attrs.put("url", call.required(1, "url"));
        return create(call, "photo", attrs, call.node(2), call.node(3));
    }

    private JsonNode create(Call call, String kind, ObjectNode attrs, JsonNode attachments, JsonNode targets)
            throws RpcFault {
        Attendee me = me(call);
        Content content = new Content();
        content.id = state.nextId("c");
        content.kind = kind;
        content.ownerId = me.id;
        content.rev = state.nextRev();
        content.seq = state.nextSeq();
        content.createdAt = content.updatedAt = BackendState.now();
        content.attrs = attrs;
        content.attachments = attachments != null && attachments.isArray() ? (ArrayNode) attachments.deepCopy() : state.nodes.arrayNode();
        content.sharedTo = targets;
        call.event.contents.add(content);
        return state.nodes.arrayNode().add(content.id).add(content.rev);
    }

    /** Params as LocalTimelineManager passes them: id, rev, text (a photo's title), attachments. */
    private JsonNode contentEdit(Call call, String kind, String field) throws RpcFault {
        Content content = state.content(call.event, call.required(0, "content id"));
        if (content == null || !content.kind.equals(kind)) {
            throw RpcFault.notFound("Content");
        }
        ownedBy(content.ownerId, me(call));
        content.attrs.put(field, call.text(2));
        JsonNode attachments = call.node(3);
        if (attachments != null && attachments.isArray()) {
            content.attachments = (ArrayNode) attachments.deepCopy();
        }
        content.rev = state.nextRev();
        content.updatedAt = BackendState.now();
        return state.nodes.arrayNode().add(content.id).add(content.rev);
    }

    private Content existingContent(Call call) throws RpcFault {
        Content content = state.content(call.event, call.required(0, "content id"));
        if (content == null) {
            throw RpcFault.notFound("Content");
        }
        return content;
    }

    private static void ownedBy(String ownerId, Attendee me) throws RpcFault {
        if (!ownerId.equals(me.id)) {
            throw new RpcFault(RpcFault.NOT_ALLOWED, "Not your content");
        }
    }

    private JsonNode like(Call call) throws RpcFault {
        Content content = existingContent(call);
        Attendee me = me(call);
        if (!content.likes.containsKey(me.id)) {
            content.likes.put(me.id, BackendState.now());
            state.addStory(call.event, "like_story", me, content, null);
        }
        return ok();
    }

    private JsonNode unlike(Call call) throws RpcFault {
        Content content = existingContent(call);
        content.likes.remove(me(call).id);
        return ok();
    }

    /** Params as PostDetailsFragment passes them: the content id, then the text. */
    private JsonNode replyTo(Call call) throws RpcFault {
        Content content = existingContent(call);
        Attendee me = me(call);
        Reply reply = new Reply();
        reply.id = state.nextId("r");
        reply.rev = state.nextRev();
        reply.contentId = content.id;
        reply.ownerId = me.id;
        reply.text = call.required(1, "text");
        reply.createdAt = BackendState.now();
        content.replies.add(reply);
        state.addStory(call.event, "reply_story", me, content, reply);
        return state.nodes.arrayNode().add(reply.id).add(reply.rev);
    }

    /** Params as PostDetailsFragment passes them: the reply id, its rev, then the new text. */
    private JsonNode editReply(Call call) throws RpcFault {
        Reply reply = state.reply(call.event, call.required(0, "reply id"));
        if (reply == null) {
            throw RpcFault.notFound("Reply");
        }
        ownedBy(reply.ownerId, me(call));
        reply.text = call.required(2, "text");
        reply.rev = state.nextRev();
        return state.nodes.arrayNode().add(reply.id).add(reply.rev);
    }

    /** Only the owner hides or shows a post, photo or reply (for everyone). */
    private JsonNode setHidden(Call call, boolean hidden) throws RpcFault {
        String id = call.required(0, "content id");
        Attendee me = me(call);
        Content content = state.content(call.event, id);
        if (content != null) {
            ownedBy(content.ownerId, me);
            content.hiddenByOwner = hidden;
            return ok();
        }
        Reply reply = state.reply(call.event, id);
        if (reply == null) {
            throw RpcFault.notFound("Content");
        }
        ownedBy(reply.ownerId, me);
        reply.hiddenByOwner = hidden;
        return ok();
    }

    /** A report hides the post, photo or reply for the reporter. */
    private JsonNode markInappropriate(Call call) throws RpcFault {
        String id = call.required(0, "content id");
        Attendee me = me(call);
        Content content = state.content(call.event, id);
        if (content != null) {
            content.reportedBy.add(me.id);
            return ok();
        }
        Reply reply = state.reply(call.event, id);
        if (reply == null) {
            throw RpcFault.notFound("Content");
        }
        reply.reportedBy.add(me.id);
        return ok();
    }

    private JsonNode fetchThread(Call call) throws RpcFault {
        return state.detailsJson(call.event, existingContent(call), viewer(call));
    }

    // -----
    // Chat, notifications, briefcase
    // -----

    private JsonNode chatSend(Call call) throws RpcFault {
        Attendee me = me(call);
        ObjectNode message = state.addMessage(call.event, me, null, call.required(0, "message"), BackendState.now(),
                call.text(1), call.text(2));
        return state.nodes.arrayNode().add(message.get("id").asText());
    }

    private JsonNode chatFetch(Call call) {
        String me = viewer(call);
        long before = cursor(call.text(0), Long.MAX_VALUE);
        List<ObjectNode> visible = new ArrayList<>();
        for (ObjectNode message : call.event.chat) {
            JsonNode entry = message.get("entry");
            String to = BackendState.textOrNull(entry, "toId");
            String from = BackendState.textOrNull(entry, "fromId");
            if (message.get("seq").asLong() < before && (to == null || to.equals(me) || (from != null && from.equals(me)))) {
                visible.add(message);
            }
        }
        visible.sort(Comparator.comparingLong((ObjectNode m) -> m.get("seq").asLong()).reversed());
        ArrayNode list = state.nodes.arrayNode();
        String next = blank(call.text(0)) ? null : call.text(0);
        for (ObjectNode message : visible.subList(0, Math.min(CHAT_PAGE, visible.size()))) {
            list.add(state.messageJson(call.event, message));
            next = message.get("seq").asText();
        }
        return page(next, list);
    }

    private JsonNode notifyFetch(Call call) {
        String me = viewer(call);
        long before = cursor(call.text(0), Long.MAX_VALUE);
        List<Notice> visible = new ArrayList<>();
        for (Notice notice : call.event.notifications) {
            if (notice.seq < before && (notice.to == null || notice.to.equals(me))) {
                visible.add(notice);
            }
        }
        visible.sort(Comparator.comparingLong((Notice n) -> n.seq).reversed());
        ArrayNode list = state.nodes.arrayNode();
        String next = blank(call.text(0)) ? null : call.text(0);
        for (Notice notice : visible.subList(0, Math.min(NOTIFICATIONS_PAGE, visible.size()))) {
            list.add(state.noticeJson(call.event, notice, me));
            next = String.valueOf(notice.seq);
        }
        return page(next, list);
    }

    /** Keeps the item as sent, with a new rev; a later item of the same type and id replaces it. */
    private JsonNode briefcaseSave(Call call) throws RpcFault {
        JsonNode sent = call.node(0);
        if (sent == null || !sent.isObject()) {
            throw RpcFault.invalidParams("briefcase item is required");
        }
        ObjectNode item = sent.deepCopy();
        if (!item.hasNonNull("id")) {
            item.put("id", state.nextId("bc"));
        }
        item.put("rev", state.nextRev());
        List<ObjectNode> items = state.briefcases.computeIfAbsent(owner(call), key -> new ArrayList<>());
        items.removeIf(old -> old.path("type").asText("").equals(item.path("type").asText(""))
                && old.path("id").asText().equals(item.path("id").asText()));
        items.add(item);
        return state.nodes.arrayNode().add(item.get("id").asText()).add(item.get("rev").asText());
    }

    private JsonNode briefcaseSync(Call call) {
        String after = call.text(0);
        String rev = after;
        ArrayNode list = state.nodes.arrayNode();
        for (ObjectNode item : state.briefcases.getOrDefault(owner(call), List.of())) {
            String itemRev = item.get("rev").asText();
            if (after == null || itemRev.compareTo(after) > 0) {
                list.add(item.deepCopy());
                if (rev == null || itemRev.compareTo(rev) > 0) {
                    rev = itemRev;
                }
            }
        }
        ObjectNode result = state.nodes.objectNode();
        result.put("rev", rev);
        result.set("items", list);
        return result;
    }

    // -----
    // Polls, ads, rating, hub, news
    // -----

    /** The position is the one SocialProvider sends: the option's index plus one. */
    private JsonNode vote(Call call) throws RpcFault {
        String pollId = call.required(0, "poll id");
        Poll poll = null;
        for (Poll candidate : call.event.polls) {
            if (candidate.id.equals(pollId)) {
                poll = candidate;
            }
        }
        if (poll == null) {
            throw RpcFault.notFound("Poll");
        }
        JsonNode position = call.node(1);
        int options = poll.data.path("options").size();
        if (position == null || !position.canConvertToInt() || position.asInt() < 1 || position.asInt() > options) {
            throw RpcFault.invalidParams("position must be 1.." + options);
        }
        String voter = voter(call);
        poll.votes.put(voter, position.asInt());
        poll.votedAt.put(voter, BackendState.now());
        return state.nodes.arrayNode().add(poll.id).add(String.valueOf(position.asInt()));
    }

    private String voter(Call call) {
        String attendee = viewer(call);
        return attendee != null ? attendee : "device:" + call.session.deviceId;
    }

    private JsonNode polls(Call call, String linkedTo) {
        String voter = voter(call);
        ArrayNode list = state.nodes.arrayNode();
        for (Poll poll : call.event.polls) {
            if (linkedTo.equals(poll.data.path("linkedTo").asText())) {
                list.add(state.pollJson(poll, voter));
            }
        }
        return items(list);
    }

    /** Ads with a rev after the one asked for, lowest rev first, a page at a time. */
    private JsonNode adsAll(Call call) {
        String after = call.text(0);
        List<ObjectNode> newer = new ArrayList<>();
        for (ObjectNode ad : call.event.ads) {
            if (blank(after) || ad.get("rev").asText().compareTo(after) > 0) {
                newer.add(ad);
            }
        }
        newer.sort(Comparator.comparing((ObjectNode ad) -> ad.get("rev").asText()));
        ArrayNode list = state.nodes.arrayNode();
        for (ObjectNode ad : newer.subList(0, Math.min(ADS_PAGE, newer.size()))) {
            list.add(ad.deepCopy());
        }
        return items(list);
    }

    private JsonNode rating(Call call) throws RpcFault {
        String category = call.required(0, "category");
        JsonNode rating = call.event.ratings.get(category);
        ObjectNode result = rating != null && rating.isObject() ? rating.deepCopy() : state.nodes.objectNode();
        result.put("category", category);
        return result;
    }

    private JsonNode rssFeed(Call call) throws RpcFault {
        ObjectNode feed = state.feeds.get(call.required(0, "url"));
        if (feed == null) {
            throw RpcFault.notFound("Feed");
        }
        ObjectNode result = state.nodes.objectNode();
        result.set("feed", feed.deepCopy());
        return result;
    }

    // -----
    // Shapes
    // -----

    private JsonNode ok() {
        return TextNode.valueOf("ok");
    }

    private ObjectNode items(ArrayNode list) {
        ObjectNode result = state.nodes.objectNode();
        result.set("items", list);
        return result;
    }

    private ObjectNode page(String cursor, ArrayNode list) {
        ObjectNode result = items(list);
        result.put("cursor", cursor);
        return result;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** A cursor is a sequence number; a missing or unreadable one gives the fallback. */
    private static long cursor(String value, long fallback) {
        if (blank(value)) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
