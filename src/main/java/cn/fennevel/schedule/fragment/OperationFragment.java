/*
 * Sign-in screen fragment. It binds its layout views, sets up an immersive title bar with white
 * title and action text plus an exit action that only shows a toast, and sets the location panel's
 * background. setCurrentLocation writes the given text into the location view. The binding is
 * released in onDestroyView.
 */
package cn.fennevel.schedule.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.fennevel.schedule.R;
import cn.fennevel.schedule.base.BaseFragment;
import cn.fennevel.schedule.view.TitleBar;

public class OperationFragment extends BaseFragment {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rl_currentPlace_image)
    RelativeLayout currentImage;
    @BindView(R.id.iv_DriverSignIn)
    ImageView ivSignIn;
    @BindView(R.id.iv_DriverSignOut)
    ImageView ivSignOut;
    @BindView(R.id.tv_DriverSignIn)
    TextView tvSignIn;
    @BindView(R.id.tv_current_location)
    TextView tvCurrentLocation;
    @BindView(R.id.tv_DriverSignOut)
    TextView tvSignOut;
    @BindView(R.id.tv_driverCanSignIn)
    TextView tvDriverCanSignIn;
    @BindView(R.id.rl_DriverIsSignIn)
    RelativeLayout rlIsSignIn;
    @BindView(R.id.rl_DriverIsSignOut)
    RelativeLayout rlIsSignOut;
    @BindView(R.id.tv_driverSignInTime)
    TextView tvDriverSignInTime;
    @BindView(R.id.tv_driverSignInAddress)
    TextView tvDriverSignInAddress;
    @BindView(R.id.tv_driverSignInDefault)
    TextView tvDriverSignInDefault;
    @BindView(R.id.tv_driverSignOutTime)
    TextView tvDriverSignOutTime;
    @BindView(R.id.tv_driverSignOutAddress)
    TextView tvDriverSignOutAddress;
    @BindView(R.id.tv_driverSignOutDefault)
    TextView tvDriverSignOutDefault;
    private View  operationFragment;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        operationFragment = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // Binding must precede initView, because initView uses titleBar and currentImage.
        mUnbinder = ButterKnife.bind(this, operationFragment);
        initView();
        return operationFragment;
    }

    public void initView() {
        titleBar.setTitle("运营打卡");
        titleBar.setImmersive(true);//沉浸
        titleBar.setTitleColor(Color.WHITE);//主标题的颜色
        titleBar.setActionTextColor(Color.WHITE);//右边的小标题

        // The right-hand action only shows a toast with its own label.
        titleBar.addAction(new TitleBar.TextAction("退出") {
            @Override
            public void performAction(View view) {
                showToast("退出");
            }
        });
        currentImage.setBackground(getActivity().getResources().getDrawable(R.mipmap.sign_yy_bg));
    }

    /**
     * 更新当前位置
     */
    public void setCurrentLocation(String currentLocation) {

        tvCurrentLocation.setText(currentLocation);
    }

    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields so the fragment drops its old views.
        mUnbinder.unbind();
    }
}
