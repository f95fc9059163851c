/*
 * Lists six service kinds, from legal and police to food and shelter.
 */
package app.model;

public enum ServiceCategory {
    LEGAL, POLICE, HEALTH, PROTECTION, WOMEN_CHILDREN_YOUTH, FOOD_AND_SHELTER
}
