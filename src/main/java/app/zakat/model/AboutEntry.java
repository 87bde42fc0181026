package app.zakat.model;

/**
 * One entry of about.json. The About screen only checks that the first entry exists.
 */
public class AboutEntry {
}
