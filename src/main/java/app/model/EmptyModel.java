/*
 * Declares a class with no fields, no explicit constructors and no methods.
 */
package app.model;

public class EmptyModel {
}
