/*
 * Language subclass that assigns no strings, so every field keeps its base value.
 */
package app.core;

final class DefaultStrings extends Localization.Language {

    protected DefaultStrings() {
    }

}
