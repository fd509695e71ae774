package com.brivivel.android.app.model.features.items;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.deser.std.FromStringDeserializer;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import org.threeten.bp.LocalDate;

import java.util.List;

/**
 * One day of a schedule with its sessions; the date is an ISO date such as "2016-05-12".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Day {

    public String id;

    @JsonSerialize(using = ToStringSerializer.class)
    @JsonDeserialize(using = Day.LocalDateDeserializer.class)
    public LocalDate date;

    public List<Session> sessions;

    public Day() {
    }

    /**
     * Reads an ISO date string (Jackson has no ThreeTen Backport module here).
     */
    public static class LocalDateDeserializer extends FromStringDeserializer<LocalDate> {

        public LocalDateDeserializer() {
            super(LocalDate.class);
        }

        @Override
        protected LocalDate _deserialize(String value, DeserializationContext context) {
            return LocalDate.parse(value.trim());
        }
    }
}
