package squire.chambers.tasks;

/**
 * Empty class with no fields or methods, so it carries no behavior.
 */
public class RaidScoutMarker
{
}
