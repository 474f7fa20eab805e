package es.CyveDor.glasgowcoachdrivers;

/**
 * Class module that the other modules name only as a field type; it has no members.
 */
public class languageactivity{
}
