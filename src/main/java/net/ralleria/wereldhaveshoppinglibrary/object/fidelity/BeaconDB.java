/*
 * Maps one stored beacon row through ORMLite. A row holds the beacon's uuid, major and minor
 * identifiers and its type. It also holds the minimum gap in milliseconds between two rewarded
 * detections and the time of the last one. RangingService looks rows up by identifier and compares
 * lastSync plus frequency with the current time.
 */
package net.ralleria.wereldhaveshoppinglibrary.object.fidelity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.joda.time.DateTime;

public class BeaconDB implements Serializable {
    /**
     * Generated by the database on insert; allowGeneratedIdInsert also lets a row be inserted with
     * an id already set.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private Integer id;

    /**
     * uuid, major, minor and type together must be unique, so one beacon identity can have at most
     * one row per type.
     */
    @DatabaseField(canBeNull = false, uniqueCombo = true)
    private String uuid;

    @DatabaseField(canBeNull = false, uniqueCombo = true)
    private Integer major;

    @DatabaseField(canBeNull = false, uniqueCombo = true)
    private Integer minor;

    @DatabaseField(canBeNull = false)
    private Long frequency;

    /**
     * Nullable; null means the beacon has never been counted, which RangingService treats as
     * eligible at once.
     */
    @DatabaseField
    private DateTime lastSync;

    @DatabaseField(canBeNull = false, uniqueCombo = true)
    private Integer type;

    public BeaconDB() {}

    public BeaconDB(String uuid, Integer major, Integer minor, Long frequency, Integer type) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.frequency = frequency;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getMajor() {
        return major;
    }

    public void setMajor(Integer major) {
        this.major = major;
    }

    public Integer getMinor() {
        return minor;
    }

    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    public Long getFrequency() {
        return frequency;
    }

    public void setFrequency(Long frequency) {
        this.frequency = frequency;
    }

    public DateTime getLastSync() {
        return lastSync;
    }

    public void setLastSync(DateTime lastSync) {
        this.lastSync = lastSync;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
