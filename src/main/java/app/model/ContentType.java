/*
 * Names two kinds of content: useful informations and news.
 */
package app.model;

public enum ContentType {
    USEFUL_INFORMATIONS,
    NEWS,

}
