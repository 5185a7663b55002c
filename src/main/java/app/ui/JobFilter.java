/*
 * The class has no members of its own and only holds the nested JobTag enum.
 */
package app.ui;

/**
 * Which list a job query comes from; JobWantedDataManager keeps search results apart from the others.
 */
public class JobFilter {

    public enum JobTag {
        ALL, SEARCH, HOT_JOB, WELFARE, NEARBY
    }
}
