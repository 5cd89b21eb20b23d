package com.tellebex.aishoujiapp.activity.commodity.commodityselect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.DensityUtil;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.SkuLooper;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.SpaceItemDecoration;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.SpecLayoutManager;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.TU;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.listener.ShowGoodImgListener;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.listener.SubmitSpecCombListener;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer.IObservable;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer.IObserver;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer.ObserverHolder;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.ItemClickListener;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.ProductModel;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.SkuAdapter;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.UiData;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.Sku;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.model.BaseSkuModel;
import com.tellebex.aishoujiapp.bean.CommodityBeen;
import com.tellebex.aishoujiapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规格选择弹窗（加入购物车）：选全规格、选数量后点“确定”，以 type 1 回调 SubmitSpecCombListener。
 * 与 CommodityActivity.SpecSelectPopuwindow 同一套规格联动（sku 包），只有一个确定按钮。立即购买的 SpecSelectGoBuy 沿用它。
 */
public class SpecSelectSubShopCart extends DialogFragment implements IObserver {
    public static final String TAG = "SpecSelectSubShopCart";

    private String noStockTip;
    private CommodityBeen bean;
    private String goodImgPath;  // 商品规格图片路径
    private List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb;
    private ImageView ivsku;
    private TextView tvSpec, tvPrice, tvStock, tvNum;
    private LinearLayout llSpecContainer;
    private ProductModel products;
    private UiData mUiData;
    private SubmitSpecCombListener submitSpecCombListener;
    private ShowGoodImgListener showGoodImgListener;
    private String specId = "null";
    private CharSequence price = "";
    private long productStock = 0;

    public static SpecSelectSubShopCart showDialog(final AppCompatActivity mActivity, String goodImgPath,
                                                   List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb,
                                                   CommodityBeen bean, String noStockTip) {
        return show(mActivity, TAG, new SpecSelectSubShopCart(), goodImgPath, checkedComb, bean, noStockTip);
    }

    /** 显示 tag 名下已有的弹窗，没有时显示 fresh。 */
    @SuppressWarnings("unchecked")
    protected static <T extends SpecSelectSubShopCart> T show(AppCompatActivity mActivity, String tag, T fresh, String goodImgPath,
                                                              List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb,
                                                              CommodityBeen bean, String noStockTip) {
        TU.register(mActivity.getApplicationContext());
        FragmentManager fm = mActivity.getSupportFragmentManager();
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = fresh;
            fragment.setArguments(new Bundle());
        }
        SpecSelectSubShopCart dialog = fragment;
        dialog.noStockTip = noStockTip;
        dialog.goodImgPath = goodImgPath;
        dialog.checkedComb = checkedComb;
        dialog.bean = bean;
        if (!mActivity.isFinishing() && !fragment.isAdded()) {
            fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
        return fragment;
    }

    /** 提交时的按钮类型：加入购物车。 */
    protected int submitType() {
        return 1;
    }

    public SpecSelectSubShopCart setShowGoodImgListener(ShowGoodImgListener showGoodImgListener) {
        this.showGoodImgListener = showGoodImgListener;
        return this;
    }

    public SpecSelectSubShopCart setSubmitSpecCombListener(SubmitSpecCombListener submitSpecCombListener) {
        this.submitSpecCombListener = submitSpecCombListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        // 注册后才能收到规格 id（code 1）和提示文字（code 2），在 onDestroyView 注销。
        ObserverHolder.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        ObserverHolder.getInstance().unregister(this);
        showGoodImgListener = null;
        submitSpecCombListener = null;
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = initView();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        if (bean != null) {
            initData(bean);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View initView() {
        View view = View.inflate(getActivity(), R.layout.dialog_spec_select, null);
        ivsku = (ImageView) view.findViewById(R.id.iv_spec_dialog_img);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_spec_dialog_close);
        tvPrice = (TextView) view.findViewById(R.id.tv_spec_dialog_price);
        tvStock = (TextView) view.findViewById(R.id.tv_spec_dialog_stock);
        tvSpec = (TextView) view.findViewById(R.id.tv_spec_dialog_tips);
        TextView tvReduce = (TextView) view.findViewById(R.id.tv_spec_dialog_reduce);
        TextView tvAdd = (TextView) view.findViewById(R.id.tv_spec_dialog_add);
        tvNum = (TextView) view.findViewById(R.id.tv_spec_dialog_num);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_spec_dialog_sure);
        llSpecContainer = (LinearLayout) view.findViewById(R.id.ll_spec_dialog_container);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNumLogic(true);
            }
        });
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNumLogic(false);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSure(submitType());
            }
        });
        return view;
    }

    private void doSure(int type) {
        if (specId.equals("null")) {
            TU.t("请选择商品属性！");
            return;
        }
        int goodCont = getNum();
        if (productStock < goodCont) {
            TU.t("库存不足");
            return;
        }
        CommodityBeen.SalesInfoSKUBean combsBean = getCombsBean();
        if (submitSpecCombListener != null && combsBean != null) {
            submitSpecCombListener.onSubmit(combsBean, goodCont,
                    new ArrayList<>(mUiData.getSelectedEntities()), type);
        }
        dismissAllowingStateLoss();
    }

    private int getNum() {
        try {
            return Integer.parseInt(tvNum.getText().toString().trim());
        } catch (NumberFormatException e) {
            tvNum.setText("1");
            return 1;
        }
    }

    private CommodityBeen.SalesInfoSKUBean getCombsBean() {
        if (bean == null || bean.getSalesInfoSKU() == null) {
            return null;
        }
        for (CommodityBeen.SalesInfoSKUBean mCombsBean : bean.getSalesInfoSKU()) {
            if (specId.equals(mCombsBean.getCustomValue())) {
                return mCombsBean;
            }
        }
        return null;
    }

    private void doNumLogic(boolean add) {
        int curNum = getNum();
        if (add) {
            curNum++;
        } else if (curNum > 1) {
            curNum--;
        } else {
            curNum = 1;
        }
        tvNum.setText(String.valueOf(curNum));
    }

    private void doShowSpecId(String mSpecId) {
        if (mSpecId == null || mSpecId.equals("null") || mSpecId.length() < 2) {
            specId = "null";
            productStock = 0;
            tvStock.setText("请选择");
            tvPrice.setText("请选择");
            return;
        }
        // 去掉末尾的分隔符，得到与 CustomValue 相同的键。
        String mSpeckey = mSpecId.substring(0, mSpecId.length() - 1);
        BaseSkuModel model = mUiData.getResult().get(mSpeckey);
        if (model == null) {
            specId = "null";
            productStock = 0;
            tvStock.setText("请选择");
            tvPrice.setText("请选择");
            return;
        }
        specId = mSpeckey;
        productStock = model.getStock();
        price = model.getPrice();
        tvPrice.setText("¥ " + price);
        tvStock.setText("库存： " + productStock);
        CommodityBeen.SalesInfoSKUBean combsBean = getCombsBean();
        String specImg = combsBean == null ? null : combsBean.getSpecImg();
        if (showGoodImgListener != null && !TextUtils.isEmpty(specImg)) {
            showGoodImgListener.displayImg(ivsku, specImg);
        }
    }

    @Override
    public void onMessageReceived(IObservable observable, Object data, int code) {
        if (tvSpec == null || mUiData == null) {
            return;
        }
        String specStr = String.valueOf(data);
        switch (code) {
            case 1:
                doShowSpecId(specStr);
                break;
            case 2:
                tvSpec.setText(specStr);
                break;
        }
    }

    private void initData(CommodityBeen mbean) {
        List<CommodityBeen.SalesInfoValueList> valueLists = mbean.getSalesInfoValue();
        if (valueLists == null) {
            valueLists = new ArrayList<>();
        }
        List<ProductModel.AttributesEntity> entities = new ArrayList<>();
        List<String> attributesNames = new ArrayList<>();
        int i = 0;
        for (CommodityBeen.SalesInfoValueList mSalesInfoValueList : valueLists) {
            ProductModel.AttributesEntity attributesEntity = new ProductModel.AttributesEntity();
            attributesEntity.setName(mSalesInfoValueList.getKey());
            attributesEntity.setId(i);
            if (mSalesInfoValueList.getValue() != null) {
                for (CommodityBeen.SalesInfoValueList.ValueBean mValueBean : mSalesInfoValueList.getValue()) {
                    attributesEntity.getAttributeMembers().add(new ProductModel.AttributesEntity.AttributeMembersEntity(i, mValueBean.getValueId(), mValueBean.getCName()));
                }
            }
            entities.add(attributesEntity);
            attributesNames.add(mSalesInfoValueList.getKey());
            i++;
        }

        Map<String, BaseSkuModel> productStocksTemp = new HashMap<>();
        if (mbean.getSalesInfoSKU() != null) {
            for (CommodityBeen.SalesInfoSKUBean mSalesInfoSKUBean : mbean.getSalesInfoSKU()) {
                productStocksTemp.put(mSalesInfoSKUBean.getCustomValue(), new BaseSkuModel(mSalesInfoSKUBean.getPrice() + "", mSalesInfoSKUBean.getStock()));
            }
        }

        mUiData = new UiData();
        mUiData.setGroupNameList(attributesNames);
        products = new ProductModel();
        products.setProductStocks(productStocksTemp);
        products.setAttributes(entities);
        mUiData.setResult(Sku.skuCollection(products.getProductStocks()));
        LogUtil.d(TAG, "SKU 组合数 " + mUiData.getResult().size());

        SkuLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buildSpecViews();
            }
        });
    }

    private void buildSpecViews() {
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(3), DensityUtil.dp2px(6));
        for (ProductModel.AttributesEntity attributesEntity : products.getAttributes()) {
            View groupView = View.inflate(getActivity(), R.layout.item_sku_group, null);
            TextView tvTitle = (TextView) groupView.findViewById(R.id.tv_sku_group_name);
            RecyclerView recyclerView = (RecyclerView) groupView.findViewById(R.id.rv_sku_group_values);
            SkuAdapter skuAdapter = new SkuAdapter(attributesEntity.getAttributeMembers(), attributesEntity.getName());
            mUiData.getAdapters().add(skuAdapter);
            SpecLayoutManager layoutManager = new SpecLayoutManager();
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.addItemDecoration(spaceItemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(skuAdapter);
            tvTitle.setText(attributesEntity.getName());
            llSpecContainer.addView(groupView);
        }
        for (SkuAdapter adapter : mUiData.getAdapters()) {
            adapter.setOnClickListener(new ItemClickListener(mUiData, adapter, noStockTip));
        }
        // 没有库存的规格值一开始就不可选。
        for (SkuAdapter adapter : mUiData.getAdapters()) {
            for (ProductModel.AttributesEntity.AttributeMembersEntity member : adapter.getAttributeMembersEntities()) {
                BaseSkuModel model = mUiData.getResult().get(member.getAttributeMemberId() + "");
                if (model == null || model.getStock() <= 0) {
                    member.setStatus(ProductModel.AttributeMemberStatus.UNCHECKABLE);
                }
            }
            adapter.notifyDataSetChanged();
        }
        tvSpec.setText(mUiData.getGroupNameList().isEmpty() ? "" : "请选择 " + TextUtils.join(" ", mUiData.getGroupNameList()));

        String img = !TextUtils.isEmpty(goodImgPath) ? goodImgPath : bean.getCover();
        if (showGoodImgListener != null && !TextUtils.isEmpty(img)) {
            showGoodImgListener.displayImg(ivsku, img);
        } else if (!TextUtils.isEmpty(img)) {
            Glide.with(this).load(img).placeholder(R.mipmap.loading).error(R.mipmap.binnernoimg).into(ivsku);
        }

        // 恢复上次选中的规格值：模拟点击 id 和名称都相同的值。
        if (checkedComb != null) {
            for (ProductModel.AttributesEntity.AttributeMembersEntity old : checkedComb) {
                for (SkuAdapter adapter : mUiData.getAdapters()) {
                    boolean combed = false;
                    for (ProductModel.AttributesEntity.AttributeMembersEntity entity : adapter.getAttributeMembersEntities()) {
                        if (old.getAttributeMemberId() == entity.getAttributeMemberId()
                                && TextUtils.equals(old.getName(), entity.getName())) {
                            adapter.getOnClickListener().onItemClickListener(entity);
                            combed = true;
                            break;
                        }
                    }
                    if (combed) {
                        break;
                    }
                }
            }
        }
    }
}
