/*
 * Backend stand-in (test sources): its data, kept in memory and seeded from seed.json. One app
 * (id, api key, config, colours, hub settings, badge tags), its events (card, features,
 * attendees, content, notifications, chat, ads, polls, scores), profiles with their accounts,
 * devices and sessions, briefcases, RSS feeds and stored files. What the app sends is stored
 * here and read back from here; the render methods give the wire shapes the app's models read.
 * Not thread-safe: BackendServer runs one call at a time on it.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class BackendState {

    /** The data file beside the sources (a test resource). */
    static final String DEFAULT_SEED = "/com/brivivel/backend/seed.json";
    /** Written in the data file where the server's base URL belongs (image and file URLs). */
    static final String SERVER_PLACEHOLDER = "{server}";

    final ObjectMapper json = new ObjectMapper();
    final JsonNodeFactory nodes = JsonNodeFactory.instance;
    final String baseUrl;

    String appId;
    String apiKey;
    boolean single;
    /** The seed's app object: name, appearance, colors, hubSettings, badgeTags, features. */
    ObjectNode app;

    final Map<String, Event> events = new LinkedHashMap<>();
    final Map<String, Profile> profiles = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Password reset tokens (as if mailed) to the profile id. */
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, ObjectNode> feeds = new HashMap<>();
    /** The Twitter stand-in's users by screen name (lower case), and their tweets, newest first. */
    final Map<String, ObjectNode> twitterUsers = new HashMap<>();
    final List<ObjectNode> tweets = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    /** Briefcase items by owner (a profile id, or "device:" and a device id). */
    final Map<String, List<ObjectNode>> briefcases = new HashMap<>();

    private long counter;

    static final class Profile {
        String id;
        String login;
        String password;
        boolean verified;
        boolean verificationSent;
        ObjectNode badge;
        ObjectNode social;
        ObjectNode settings;
    }

    static final class Device {
        String id;
        JsonNode registration;
        JsonNode info;
        String pushKind;
        String pushToken;
    }

    static final class Session {
        String id;
        String deviceId;
        String profileId;
        long createdAt;
    }

    static final class Event {
        String id;
        ObjectNode info;
        String accessCode;
        final Set<String> granted = new HashSet<>();
        ObjectNode card;
        ArrayNode features;
        ObjectNode hubSettings;
        final Map<String, Attendee> attendees = new LinkedHashMap<>();
        final Map<String, Integer> scores = new HashMap<>();
        final List<Content> contents = new ArrayList<>();
        final List<Notice> notifications = new ArrayList<>();
        final List<ObjectNode> chat = new ArrayList<>();
        final List<ObjectNode> ads = new ArrayList<>();
        final List<Poll> polls = new ArrayList<>();
        ObjectNode ratings;
    }

    static final class Attendee {
        String id;
        String profileId;
        ObjectNode badge;
        boolean banned;
        boolean precreated;
        boolean left;
        /** Grows whenever the attendee changes, so a cursor finds it again. */
        long seq;
        ObjectNode schedule;
    }

    static final class Content {
        String id;
        /** "post" or "photo". */
        String kind;
        String ownerId;
        String rev;
        long seq;
        long createdAt;
        long updatedAt;
        ObjectNode attrs;
        ArrayNode attachments;
        JsonNode sharedTo;
        final Map<String, Long> likes = new LinkedHashMap<>();
        final List<Reply> replies = new ArrayList<>();
        boolean hiddenByOwner;
        final Set<String> reportedBy = new HashSet<>();
    }

    static final class Reply {
        String id;
        String rev;
        String contentId;
        String ownerId;
        String text;
        long createdAt;
        boolean hiddenByOwner;
        final Set<String> reportedBy = new HashSet<>();
    }

    /** A notification: a plain one (its body as given) or a story about a like or a reply. */
    static final class Notice {
        String id;
        long seq;
        /** The attendee it is for, or null for everyone. */
        String to;
        String type;
        long createdAt;
        ObjectNode body;
        String actorId;
        String contentId;
        String replyId;
    }

    static final class Poll {
        String id;
        ObjectNode data;
        final Map<String, Integer> votes = new LinkedHashMap<>();
        final Map<String, Long> votedAt = new HashMap<>();
    }

    static final class StoredFile {
        String type;
        byte[] bytes;
    }

    BackendState(String baseUrl, InputStream seed) throws IOException {
        this.baseUrl = baseUrl;
        String text = new String(seed.readAllBytes(), StandardCharsets.UTF_8).replace(SERVER_PLACEHOLDER, baseUrl);
        load((ObjectNode) json.readTree(text));
    }

    // -----
    // Ids
    // -----

    String nextId(String prefix) {
        return prefix + (++counter);
    }

    /** Revisions compare as strings in the app, so they are zero-padded. */
    String nextRev() {
        return String.format("%010d", ++counter);
    }

    long nextSeq() {
        return ++counter;
    }

    static String newSecret() {
        return UUID.randomUUID().toString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // -----
    // Seed
    // -----

    private void load(ObjectNode seed) throws IOException {
        app = (ObjectNode) seed.required("app");
        appId = app.required("id").asText();
        apiKey = app.required("apiKey").asText();
        single = app.path("single").asBoolean(false);

        for (JsonNode p : seed.path("profiles")) {
            Profile profile = new Profile();
            profile.id = p.required("id").asText();
            profile.login = textOrNull(p, "login");
            profile.password = textOrNull(p, "password");
            profile.verified = p.path("isVerified").asBoolean(false);
            profile.badge = p.has("badge") ? (ObjectNode) p.get("badge").deepCopy() : newBadge();
            profile.social = p.has("social") ? (ObjectNode) p.get("social").deepCopy() : nodes.objectNode();
            profile.settings = p.has("settings") ? (ObjectNode) p.get("settings").deepCopy() : nodes.objectNode();
            profiles.put(profile.id, profile);
        }

        for (JsonNode e : seed.path("events")) {
            Event event = new Event();
            event.id = e.required("id").asText();
            event.info = nodes.objectNode();
            event.info.put("id", event.id);
            event.info.put("name", e.path("name").asText(event.id));
            event.accessCode = textOrNull(e, "accessCode");
            event.card = e.has("card") ? (ObjectNode) e.get("card") : nodes.objectNode().put("version", 1);
            event.features = e.has("features") ? (ArrayNode) e.get("features") : nodes.arrayNode();
            event.hubSettings = e.has("hubSettings") ? (ObjectNode) e.get("hubSettings") : null;
            event.ratings = e.has("ratings") ? (ObjectNode) e.get("ratings") : nodes.objectNode();
            events.put(event.id, event);
            loadAttendees(event, e.path("attendees"));
            e.path("scores").fields().forEachRemaining(s -> event.scores.put(s.getKey(), s.getValue().asInt()));
            loadContent(event, e.path("content"));
            loadNotifications(event, e.path("notifications"));
            for (JsonNode m : e.path("chat")) {
                Attendee from = event.attendees.get(m.path("from").asText());
                Attendee to = event.attendees.get(m.path("to").asText());
                addMessage(event, from, to, m.path("text").asText(), time(m.get("createdAt")), null, null);
            }
            for (JsonNode a : e.path("ads")) {
                ObjectNode ad = (ObjectNode) a.deepCopy();
                ad.put("rev", nextRev());
                event.ads.add(ad);
            }
            for (JsonNode q : e.path("polls")) {
                Poll poll = new Poll();
                poll.id = q.required("id").asText();
                poll.data = (ObjectNode) q.deepCopy();
                event.polls.add(poll);
            }
        }

        seed.path("feeds").fields().forEachRemaining(f -> feeds.put(f.getKey(), (ObjectNode) f.getValue()));
        for (ObjectNode feed : feeds.values()) {
            for (JsonNode entry : feed.path("entries")) {
                if (entry.has("publishedDate")) {
                    ((ObjectNode) entry).put("publishedDate", time(entry.get("publishedDate")));
                }
            }
        }

        loadTwitter(seed.path("twitter"));

        Iterator<Map.Entry<String, JsonNode>> placeholders = seed.path("files").fields();
        while (placeholders.hasNext()) {
            Map.Entry<String, JsonNode> file = placeholders.next();
            StoredFile stored = new StoredFile();
            stored.type = "image/png";
            stored.bytes = placeholderPng(file.getValue().asText());
            files.put(file.getKey(), stored);
        }
    }

    private void loadAttendees(Event event, JsonNode list) {
        for (JsonNode a : list) {
            Attendee attendee = new Attendee();
            attendee.id = a.required("id").asText();
            attendee.profileId = textOrNull(a, "profile");
            Profile profile = attendee.profileId == null ? null : profiles.get(attendee.profileId);
            // An attendee of a profile shows the profile's badge (the same object, so a
            // profile.save shows in every event).
            attendee.badge = profile != null ? profile.badge
                    : a.has("badge") ? (ObjectNode) a.get("badge").deepCopy() : newBadge();
            attendee.banned = a.path("banned").asBoolean(false);
            attendee.precreated = a.path("precreated").asBoolean(false);
            attendee.schedule = a.has("schedule") ? (ObjectNode) a.get("schedule").deepCopy() : nodes.objectNode();
            attendee.seq = nextSeq();
            event.attendees.put(attendee.id, attendee);
        }
    }

    private void loadContent(Event event, JsonNode list) {
        for (JsonNode c : list) {
            Content content = new Content();
            content.id = c.required("id").asText();
            content.kind = c.path("type").asText("post");
            content.ownerId = c.required("owner").asText();
            content.rev = nextRev();
            content.seq = nextSeq();
            content.createdAt = content.updatedAt = time(c.get("createdAt"));
            content.attrs = c.has("attrs") ? (ObjectNode) c.get("attrs").deepCopy() : nodes.objectNode();
            content.attachments = c.has("attachments") ? (ArrayNode) c.get("attachments").deepCopy() : nodes.arrayNode();
            content.hiddenByOwner = c.path("hidden").asBoolean(false);
            for (JsonNode like : c.path("likes")) {
                content.likes.put(like.asText(), content.createdAt);
            }
            for (JsonNode r : c.path("replies")) {
                Reply reply = new Reply();
                reply.id = r.required("id").asText();
                reply.rev = nextRev();
                reply.contentId = content.id;
                reply.ownerId = r.required("owner").asText();
                reply.text = r.path("text").asText();
                reply.createdAt = time(r.get("createdAt"));
                content.replies.add(reply);
            }
            event.contents.add(content);
        }
    }

    private void loadNotifications(Event event, JsonNode list) {
        for (JsonNode n : list) {
            Notice notice = new Notice();
            notice.id = n.path("id").asText(nextId("n"));
            notice.seq = nextSeq();
            notice.to = textOrNull(n, "to");
            notice.type = n.path("type").asText("message");
            notice.createdAt = time(n.get("createdAt"));
            notice.actorId = textOrNull(n, "actor");
            notice.contentId = textOrNull(n, "content");
            notice.replyId = textOrNull(n, "reply");
            ObjectNode body = (ObjectNode) n.deepCopy();
            body.remove(List.of("to", "actor", "content", "reply"));
            notice.body = body;
            event.notifications.add(notice);
        }
    }

    // -----
    // Changes shared by the methods
    // -----

    ObjectNode newBadge() {
        ObjectNode badge = nodes.objectNode();
        badge.put("id", nextId("b"));
        badge.set("attrs", nodes.objectNode());
        return badge;
    }

    Profile newProfile() {
        Profile profile = new Profile();
        profile.id = nextId("pr");
        profile.badge = newBadge();
        profile.social = nodes.objectNode();
        profile.settings = nodes.objectNode();
        profiles.put(profile.id, profile);
        return profile;
    }

    Session newSession(String deviceId, String profileId) {
        Session session = new Session();
        session.id = newSecret();
        session.deviceId = deviceId;
        session.profileId = profileId;
        session.createdAt = now();
        sessions.put(session.id, session);
        return session;
    }

    Profile profileByLogin(String login) {
        if (login == null) {
            return null;
        }
        for (Profile profile : profiles.values()) {
            if (login.equalsIgnoreCase(profile.login)) {
                return profile;
            }
        }
        return null;
    }

    Attendee attendeeOf(Event event, String profileId) {
        for (Attendee attendee : event.attendees.values()) {
            if (profileId.equals(attendee.profileId)) {
                return attendee;
            }
        }
        return null;
    }

    /** The profile's attendee in the event, made (or brought back) when the profile acts there. */
    Attendee joinEvent(Event event, Profile profile) {
        Attendee attendee = attendeeOf(event, profile.id);
        if (attendee == null) {
            attendee = new Attendee();
            attendee.id = nextId("a");
            attendee.profileId = profile.id;
            attendee.badge = profile.badge;
            attendee.schedule = nodes.objectNode();
            event.attendees.put(attendee.id, attendee);
        }
        attendee.left = false;
        attendee.seq = nextSeq();
        return attendee;
    }

    void touchAttendeesOf(Profile profile) {
        for (Event event : events.values()) {
            Attendee attendee = attendeeOf(event, profile.id);
            if (attendee != null) {
                attendee.seq = nextSeq();
            }
        }
    }

    Content content(Event event, String id) {
        for (Content content : event.contents) {
            if (content.id.equals(id)) {
                return content;
            }
        }
        return null;
    }

    Reply reply(Event event, String id) {
        for (Content content : event.contents) {
            for (Reply reply : content.replies) {
                if (reply.id.equals(id)) {
                    return reply;
                }
            }
        }
        return null;
    }

    void addStory(Event event, String type, Attendee actor, Content content, Reply reply) {
        if (actor.id.equals(content.ownerId)) {
            return;
        }
        Notice notice = new Notice();
        notice.id = nextId("n");
        notice.seq = nextSeq();
        notice.to = content.ownerId;
        notice.type = type;
        notice.createdAt = now();
        notice.actorId = actor.id;
        notice.contentId = content.id;
        notice.replyId = reply == null ? null : reply.id;
        notice.body = nodes.objectNode();
        event.notifications.add(notice);
    }

    ObjectNode addMessage(Event event, Attendee from, Attendee to, String text, long createdAt,
                          String latitude, String longitude) {
        long seq = nextSeq();
        ObjectNode message = nodes.objectNode();
        // Message ids grow with time as strings (a chat clear keeps the ids after its version).
        message.put("id", String.format("m%010d", seq));
        message.put("seq", seq);
        ObjectNode entry = message.putObject("entry");
        entry.put("fromId", from == null ? null : from.id);
        entry.put("toId", to == null ? null : to.id);
        entry.put("text", text);
        entry.put("createdAt", createdAt);
        entry.put("latitude", latitude);
        entry.put("longitude", longitude);
        event.chat.add(message);
        return message;
    }

    // -----
    // Wire shapes
    // -----

    ObjectNode attendeeJson(Attendee attendee) {
        ObjectNode node = nodes.objectNode();
        node.put("id", attendee.id);
        node.set("badge", attendee.badge.deepCopy());
        node.put("banned", attendee.banned);
        node.put("precreated", attendee.precreated);
        return node;
    }

    ObjectNode attendeeJson(Event event, String attendeeId) {
        Attendee attendee = event.attendees.get(attendeeId);
        if (attendee == null) {
            ObjectNode node = nodes.objectNode();
            node.put("id", attendeeId);
            node.set("badge", nodes.objectNode().put("id", attendeeId).set("attrs", nodes.objectNode()));
            return node;
        }
        return attendeeJson(attendee);
    }

    ObjectNode profileJson(Profile profile) {
        ObjectNode node = nodes.objectNode();
        node.put("id", profile.id);
        node.put("login", profile.login);
        node.put("isVerified", profile.verified);
        node.set("badge", profile.badge.deepCopy());
        node.set("social", profile.social.deepCopy());
        node.set("settings", profile.settings.deepCopy());
        return node;
    }

    /** Hidden by its owner for everyone; reported content is hidden for its reporters. */
    ObjectNode hiddenJson(boolean byOwner, Set<String> reportedBy, String viewerId) {
        ObjectNode hidden = nodes.objectNode();
        if (byOwner) {
            hidden.put("status", true);
            hidden.put("by", "owner");
        } else if (viewerId != null && reportedBy.contains(viewerId)) {
            hidden.put("status", true);
            hidden.put("by", "report");
        } else {
            hidden.put("status", false);
            hidden.putNull("by");
        }
        return hidden;
    }

    /** The content entry (TimeLinePostContentEntry / TimeLinePhotoContentEntry), with its type. */
    ObjectNode entryJson(Event event, Content content, String viewerId) {
        ObjectNode entry = nodes.objectNode();
        entry.put("type", content.kind);
        entry.put("id", content.id);
        entry.put("rev", content.rev);
        entry.set("owner", attendeeJson(event, content.ownerId));
        entry.put("createdAt", content.createdAt);
        entry.put("updatedAt", content.updatedAt);
        entry.put("isLiked", viewerId != null && content.likes.containsKey(viewerId));
        entry.put("isReplied", viewerId != null && repliedBy(content, viewerId));
        entry.put("likes", content.likes.size());
        entry.put("replies", visibleReplies(content));
        entry.set("hidden", hiddenJson(content.hiddenByOwner, content.reportedBy, viewerId));
        entry.set("attachments", content.attachments.deepCopy());
        entry.set("attrs", content.attrs.deepCopy());
        if (content.sharedTo != null) {
            entry.set("sharedTo", content.sharedTo.deepCopy());
        }
        return entry;
    }

    /** A timeline row: a post, or a photo inside a display group of one. */
    ObjectNode itemJson(Event event, Content content, String viewerId) {
        ObjectNode item = nodes.objectNode();
        ObjectNode user = nodes.objectNode();
        user.put("type", content.kind);
        user.put("id", content.id);
        user.put("rev", content.rev);
        user.set("entry", entryJson(event, content, viewerId));
        if ("post".equals(content.kind)) {
            return user;
        }
        item.put("type", "photo_group");
        item.put("id", content.id);
        item.putArray("entry").add(user);
        return item;
    }

    /** TimelineDetails: the content with its likes and replies. */
    ObjectNode detailsJson(Event event, Content content, String viewerId) {
        ObjectNode details = nodes.objectNode();
        details.put("id", content.id);
        details.put("type", content.kind);
        details.put("rev", content.rev);
        details.set("owner", attendeeJson(event, content.ownerId));
        details.put("createdAt", content.createdAt);
        details.put("updatedAt", content.updatedAt);
        details.put("isLiked", viewerId != null && content.likes.containsKey(viewerId));
        details.put("isReplied", viewerId != null && repliedBy(content, viewerId));
        details.set("hidden", hiddenJson(content.hiddenByOwner, content.reportedBy, viewerId));
        details.set("attrs", content.attrs.deepCopy());
        details.set("attachments", content.attachments.deepCopy());
        ArrayNode likes = details.putArray("likes");
        for (Map.Entry<String, Long> like : content.likes.entrySet()) {
            ObjectNode node = likes.addObject();
            node.put("ownerId", like.getKey());
            node.set("owner", attendeeJson(event, like.getKey()));
            node.put("createdAt", like.getValue());
            node.set("hidden", hiddenJson(false, Set.of(), viewerId));
        }
        ArrayNode replies = details.putArray("replies");
        for (Reply reply : content.replies) {
            replies.add(replyJson(event, reply, viewerId));
        }
        return details;
    }

    ObjectNode replyJson(Event event, Reply reply, String viewerId) {
        ObjectNode node = nodes.objectNode();
        node.put("id", reply.id);
        node.put("rev", reply.rev);
        node.put("ownerId", reply.ownerId);
        node.set("owner", attendeeJson(event, reply.ownerId));
        node.put("text", reply.text);
        node.put("createdAt", reply.createdAt);
        node.set("hidden", hiddenJson(reply.hiddenByOwner, reply.reportedBy, viewerId));
        return node;
    }

    ObjectNode noticeJson(Event event, Notice notice, String viewerId) {
        ObjectNode node = notice.body.deepCopy();
        node.put("type", notice.type);
        node.put("id", notice.id);
        node.put("event", event.id);
        node.put("createdAt", notice.createdAt);
        if (notice.actorId != null && notice.contentId != null) {
            Content content = content(event, notice.contentId);
            ObjectNode entry = node.putObject("entry");
            entry.set("actor", attendeeJson(event, notice.actorId));
            entry.put("verb", "like_story".equals(notice.type) ? "like" : "reply");
            ObjectNode object = entry.putObject("object");
            object.put("ownerId", notice.actorId);
            object.put("createdAt", notice.createdAt);
            Reply reply = notice.replyId == null ? null : reply(event, notice.replyId);
            if (reply != null) {
                object.put("id", reply.id);
                object.put("rev", reply.rev);
                object.put("text", reply.text);
            }
            object.set("hidden", hiddenJson(false, Set.of(), viewerId));
            if (content != null) {
                entry.set("target", entryJson(event, content, viewerId));
            }
        }
        return node;
    }

    ObjectNode messageJson(Event event, ObjectNode message) {
        ObjectNode node = nodes.objectNode();
        node.put("id", message.get("id").asText());
        ObjectNode stored = (ObjectNode) message.get("entry");
        ObjectNode entry = node.putObject("entry");
        String from = textOrNull(stored, "fromId");
        String to = textOrNull(stored, "toId");
        entry.set("fromBadge", from == null ? null : attendeeJson(event, from).get("badge"));
        entry.set("toBadge", to == null ? null : attendeeJson(event, to).get("badge"));
        entry.put("text", stored.path("text").asText());
        entry.set("createdAt", stored.get("createdAt"));
        entry.set("latitude", stored.get("latitude"));
        entry.set("longitude", stored.get("longitude"));
        return node;
    }

    /** QuickPollTimeLineItem: the poll, its results, and when this voter voted. */
    ObjectNode pollJson(Poll poll, String voter) {
        ObjectNode entry = poll.data.deepCopy();
        entry.put("id", poll.id);
        Long votedAt = voter == null ? null : poll.votedAt.get(voter);
        if (votedAt == null) {
            entry.putNull("votedAt");
        } else {
            entry.put("votedAt", votedAt);
            entry.put("myVote", poll.votes.get(voter));
        }
        ArrayNode results = entry.putArray("results");
        int options = poll.data.path("options").size();
        for (int position = 1; position <= options; position++) {
            int count = 0;
            for (int vote : poll.votes.values()) {
                if (vote == position) {
                    count++;
                }
            }
            results.add(count);
        }
        entry.put("totalVotes", poll.votes.size());
        ObjectNode item = nodes.objectNode();
        item.set("entry", entry);
        return item;
    }

    // -----
    // Helpers
    // -----

    static boolean repliedBy(Content content, String attendeeId) {
        for (Reply reply : content.replies) {
            if (reply.ownerId.equals(attendeeId)) {
                return true;
            }
        }
        return false;
    }

    static int visibleReplies(Content content) {
        int count = 0;
        for (Reply reply : content.replies) {
            if (!reply.hiddenByOwner) {
                count++;
            }
        }
        return count;
    }

    // -----
    // Twitter (the REST API that twitter4j calls)
    // -----

    /** Twitter's date form, e.g. "Thu May 12 07:00:00 +0000 2016". */
    static final java.time.format.DateTimeFormatter TWITTER_DATE = java.time.format.DateTimeFormatter
            .ofPattern("EEE MMM dd HH:mm:ss Z yyyy", java.util.Locale.US).withZone(java.time.ZoneOffset.UTC);

    /** users: Twitter users as the API gives them; tweets: id, user (a screen name), createdAt, text. */
    private void loadTwitter(JsonNode twitter) {
        for (JsonNode user : twitter.path("users")) {
            twitterUsers.put(user.required("screen_name").asText().toLowerCase(java.util.Locale.ROOT), (ObjectNode) user);
        }
        for (JsonNode tweet : twitter.path("tweets")) {
            tweets.add((ObjectNode) tweet);
        }
        // Tweets are kept newest first by numeric id, as Twitter orders them. The search, timeline
        // and paging methods below walk this list in order and never sort it again.
        tweets.sort((a, b) -> Long.compare(b.path("id").asLong(), a.path("id").asLong()));
    }

    /** The tweets, newest first, whose text holds every word of the query (case aside). */
    List<ObjectNode> searchTweets(String query) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode tweet : tweets) {
            String text = tweet.path("text").asText().toLowerCase(java.util.Locale.ROOT);
            boolean all = true;
            // Each query word only has to appear somewhere in the text as a substring, ignoring
            // case, so "cat" matches "category". Twitter's search has operators such as OR, quoted
            // phrases and from:, and this stub has none of them. An empty or blank query splits to
            // [""], which every text contains, so every tweet comes back; Twitter instead answers
            // a missing q with an error.
            for (String word : query.toLowerCase(java.util.Locale.ROOT).trim().split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(tweet);
            }
        }
        return found;
    }

    /** The user's tweets, newest first; null for an unknown user. */
    List<ObjectNode> userTweets(String screenName) {
        String user = String.valueOf(screenName).toLowerCase(java.util.Locale.ROOT);
        if (!twitterUsers.containsKey(user)) {
            return null;
        }
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode tweet : tweets) {
            // Only the tweets stored for that user are returned. Twitter's include_rts and
            // exclude_replies options are not read.
            if (tweet.path("user").asText().equalsIgnoreCase(user)) {
                found.add(tweet);
            }
        }
        return found;
    }

    /** The tweet with this id, or null. */
    ObjectNode tweet(String id) {
        for (ObjectNode tweet : tweets) {
            if (tweet.path("id").asText().equals(id)) {
                return tweet;
            }
        }
        return null;
    }

    /** Twitter's paging: at most count tweets (defaultCount when not asked), with ids up to maxId (inclusive). */
    static List<ObjectNode> tweetPage(List<ObjectNode> tweets, String maxId, String count, int defaultCount) {
        // A max_id or count that is not a number throws NumberFormatException. The count is not
        // capped, whereas Twitter limits it to 100 for search and 200 for user timelines. since_id
        // is ignored, so this stub can page only backwards. Example: for ids 30, 20 and 10 with
        // max_id=20 and count=1, only tweet 20 is returned.
        long max = maxId == null ? Long.MAX_VALUE : Long.parseLong(maxId);
        int limit = count == null ? defaultCount : Integer.parseInt(count);
        List<ObjectNode> page = new ArrayList<>();
        for (ObjectNode tweet : tweets) {
            if (tweet.path("id").asLong() <= max && page.size() < limit) {
                page.add(tweet);
            }
        }
        return page;
    }

    /** A tweet as the API gives it (twitter4j's Status): the text as "full_text" when extended (tweet_mode=extended). */
    ObjectNode renderTweet(ObjectNode tweet, boolean extended) {
        // The result holds only id, id_str, created_at, the text and the user. The real API also
        // sends fields such as entities, display_text_range and retweet counts. In non-extended
        // mode the whole text is sent under "text" without shortening it or setting "truncated".
        ObjectNode node = nodes.objectNode();
        node.put("id", tweet.path("id").asLong());
        node.put("id_str", tweet.path("id").asText());
        // A tweet with no createdAt gets the current time from time(), so its created_at changes
        // on every render, unlike Twitter's fixed timestamps.
        node.put("created_at", TWITTER_DATE.format(Instant.ofEpochMilli(time(tweet.get("createdAt")))));
        node.put(extended ? "full_text" : "text", tweet.path("text").asText());
        node.set("user", twitterUsers.get(tweet.path("user").asText().toLowerCase(java.util.Locale.ROOT)).deepCopy());
        return node;
    }

    static String textOrNull(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    /** Epoch milliseconds from a number or an ISO-8601 instant; now when missing. */
    static long time(JsonNode value) {
        if (value == null || value.isNull()) {
            return now();
        }
        if (value.isNumber()) {
            return value.asLong();
        }
        return Instant.parse(value.asText()).toEpochMilli();
    }

    /** A small square PNG of one colour ("#RRGGBB"), standing in for a picture. */
    static byte[] placeholderPng(String color) throws IOException {
        int size = 64;
        int rgb = Integer.parseInt(color.substring(1), 16);
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            rows.write(0);
            for (int x = 0; x < size; x++) {
                rows.write(rgb >> 16);
                rows.write(rgb >> 8);
                rows.write(rgb);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            rows.writeTo(deflater);
        }
        ByteBuffer header = ByteBuffer.allocate(13).putInt(size).putInt(size);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(png, "IHDR", header.array());
        pngChunk(png, "IDAT", compressed.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
