/*
 * A data holder for a single long hq_category_version value.
 */
package com.cyrotec.app.mass.common_library.apiEntity;

public class UpdateConfigVersionEntity {
    public long hq_category_version;
}
