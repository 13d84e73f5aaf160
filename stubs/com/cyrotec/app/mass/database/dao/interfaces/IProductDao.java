package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.database.entity.Product;

import java.util.List;

/** Stand-in for the host app's product DAO (outside this plug-in). */
public interface IProductDao {

    /** The fourth-level breeds of the third-level product upid. */
    List<Product> query4LevelProductsByUpid(long upid);
}
