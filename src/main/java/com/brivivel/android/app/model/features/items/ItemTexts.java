package com.brivivel.android.app.model.features.items;

/**
 * Builds the searchable text of guide items.
 */
final class ItemTexts {

    private ItemTexts() {
    }

    /**
     * The non-empty parts joined by single spaces, e.g. ("Ann", null, "ACME") gives "Ann ACME".
     */
    static String join(String... parts) {
        final StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
