package com.elranix.lib_base.lib_jsbridge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as the web app hands it over at login, and as the API returns a user.
 */
public class UserBean implements Parcelable {
    private String accountToken;
    private String avatar;
    private String nickname;
    private int userId;
    private String username;

    public UserBean(String accountToken, String avatar, String nickname, int userId, String username) {
        this.accountToken = accountToken;
        this.avatar = avatar;
        this.nickname = nickname;
        this.userId = userId;
        this.username = username;
    }

    protected UserBean(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readString());
    }

    public String getAccountToken() {
        return accountToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountToken);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeInt(userId);
        dest.writeString(username);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public String toString() {
        return "UserBean{userId=" + userId + ", username='" + username + "', nickname='" + nickname + "'}";
    }
}
