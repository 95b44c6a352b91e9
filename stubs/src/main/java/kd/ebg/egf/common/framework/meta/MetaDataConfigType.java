package kd.ebg.egf.common.framework.meta;

/**
 * Stand-in for the host framework: the groups of login config fields.
 */
public enum MetaDataConfigType {
    LOGIN_CONFIG("login_config"), PGP_CONFIG("pgp_config");

    private final String name;

    MetaDataConfigType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
