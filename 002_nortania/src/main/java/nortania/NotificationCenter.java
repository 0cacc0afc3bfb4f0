package nortania;

public interface NotificationCenter extends LicenseListener {
    NotificationTracker asView();

    NotificationAction subscribe(String topic);
}
