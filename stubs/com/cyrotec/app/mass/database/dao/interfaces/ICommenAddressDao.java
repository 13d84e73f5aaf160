package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntity.LocationEntity;

import java.util.ArrayList;

/** Stand-in for the host app's common address DAO (outside this plug-in). */
public interface ICommenAddressDao {

    ArrayList<LocationEntity> queryAddresses();
}
