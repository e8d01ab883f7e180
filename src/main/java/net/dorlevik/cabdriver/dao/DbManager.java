/*
 * Keeps the app's local SQLite store through one xUtils DbUtils handle: a stored driver row and
 * tables holding the latest boarding and drop-off positions. The lazily created singleton needs
 * init before any other method, since init builds the handle the others use. If a driver row
 * exists, init also restores the saved mobile, duty flag and verification code into DriverConst.
 * Each save method first deletes every row of its table, so a save leaves one record there, and
 * each read returns the first row. Each method catches DbException and only prints it.
 */
package net.dorlevik.cabdriver.dao;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.dao.bean.DriverInfo;
import net.dorlevik.cabdriver.dao.bean.OffCarLocation;
import net.dorlevik.cabdriver.dao.bean.OnCarLocation;
import net.dorlevik.cabdriver.service.LocationService;
import net.dorlevik.cabdriver.vo.LocationData;

public class DbManager {

    private static DbManager instance;
    /**
     * Null until init runs; every other method uses it, so init must come first.
     */
    private DbUtils db;

    private DbManager() {

    }

    /**
     * Creates the instance on the first call; later calls return the same object and its database
     * handle.
     */
    public static DbManager getInstance() {

        if (instance == null) {
            instance = new DbManager();
        }

        return instance;
    }

    // 初始化数据库
    public void init(Context context) {
        Log.i("TAG", "初始化数据库");
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbName("driver");
        config.setDbVersion(2);
        config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {

            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {

            }
        });

        db = DbUtils.create(config);
        // A failure here is only printed, so init still goes on to read the driver row.
        try {
            db.createTableIfNotExist(DriverInfo.class);
            db.createTableIfNotExist(OnCarLocation.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        /*
         * 程序启动，如果数据库存有该司机，赋值给DriverConst
		 */
        DriverInfo driverInfo = this.getDriverInfo();
        // A null result means no stored driver, and DriverConst then keeps its current values.
        if (driverInfo != null) {
            DriverConst.mobile = driverInfo.mobile;
            DriverConst.onduty = driverInfo.onduty;
            DriverConst.verifyCode = driverInfo.verifyCode;
        }

    }

    // 保存司机信息
    public void saveDriverInfo(DriverInfo di) {
        // 因为司机信息表中只保存一条信息，所以每次保存操作先删除保存在数据库的该数据
        deleteDriverInfo();
        Log.i("TAG", "保存司机信息" + di.mobile);
        try {
            // saveBindingId inserts the row and writes the generated key back into di.id, so a
            // later updateDriverInfo with this object updates the same row.
            db.saveBindingId(di);

            Log.i("TAG", "司机信息保存成功！");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 得到登陆的司机信息
    public DriverInfo getDriverInfo() {
        // The fresh object is returned only when findFirst throws; otherwise the findFirst result
        // replaces it, and that result may be null.
        DriverInfo d = new DriverInfo();
        try {
            d = db.findFirst(DriverInfo.class);
            Log.i("TAG", "得到司机信息成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
        return d;
    }

    // 更新司机信息
    public void updateDriverInfo(DriverInfo di) {
        try {
            // saveOrUpdate updates the row whose id matches di.id, or inserts one when di has no
            // id. An object from getDriverInfo carries the stored id, so the row is replaced in
            // place.
            db.saveOrUpdate(di);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 删除数据库中的司机信息
    public void deleteDriverInfo() {
        try {
            db.deleteAll(DriverInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过方法设置上下班，更新数据
     */
    public void setOnDuty(int onDuty) {

        // Only the stored row changes; DriverConst.onduty is left as it is. Example: setOnDuty(1)
        // reads the saved driver, sets onduty to 1 and writes it back under the same id.
        DriverInfo driverInfo = getInstance().getDriverInfo();
        driverInfo.onduty = onDuty;
        getInstance().updateDriverInfo(driverInfo);

    }

    public void saveOnCarLocation() {
        // 因为上车位置表中只保存一条（最新的）信息，所以每次保存操作先删除保存在数据库的数据
        deleteOnCarLocation();
        // Takes the GPS snapshot current at the moment of the call and copies its six fields;
        // saveBindingId gives the new row its key.
        LocationData locationData = LocationService.getInstance().getGpslocationdata();
        OnCarLocation onCarLocation = new OnCarLocation();
        onCarLocation.longitude = locationData.getLongitude();
        onCarLocation.latitude = locationData.getLatitude();
        onCarLocation.altitude = locationData.getAltitude();
        onCarLocation.gpstime = locationData.getGpstime();
        onCarLocation.speed = locationData.getSpeed();
        onCarLocation.head = locationData.getHead();

        try {
            db.saveBindingId(onCarLocation);
            Log.i("TAG", "上车点位置信息保存成功！");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 得到上车点坐标
    public OnCarLocation getOnCarLocation() {
        OnCarLocation onCarLocation = new OnCarLocation();
        try {
            onCarLocation = db.findFirst(OnCarLocation.class);
            Log.i("TAG", "得到上车点位置信息成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
        return onCarLocation;
    }

    // 删除数据库中的上车位置信息
    public void deleteOnCarLocation() {
        try {
            db.deleteAll(OnCarLocation.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOffCarLocation() {
        // 因为下车位置表中只保存一条（最新的）信息，所以每次保存操作先删除保存在数据库的数据
        deleteOffCarLocation();
        // Same steps as saveOnCarLocation, but written into the drop-off table.
        LocationData locationData = LocationService.getInstance().getGpslocationdata();
        OffCarLocation offCarLocation = new OffCarLocation();
        offCarLocation.longitude = locationData.getLongitude();
        offCarLocation.latitude = locationData.getLatitude();
        offCarLocation.altitude = locationData.getAltitude();
        offCarLocation.gpstime = locationData.getGpstime();
        offCarLocation.speed = locationData.getSpeed();
        offCarLocation.head = locationData.getHead();

        try {
            db.saveBindingId(offCarLocation);
            Log.i("TAG", "下车点位置信息保存成功！");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 得到下车点坐标
    public OffCarLocation getOffCarLocation() {
        OffCarLocation offCarLocation = new OffCarLocation();
        try {
            offCarLocation = db.findFirst(OffCarLocation.class);
            Log.i("TAG", "得到下车点位置信息成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
        return offCarLocation;
    }

    // 删除数据库中的下车位置信息
    public void deleteOffCarLocation() {
        try {
            db.deleteAll(OffCarLocation.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
